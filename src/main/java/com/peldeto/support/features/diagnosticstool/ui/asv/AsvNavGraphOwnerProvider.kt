package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

/**
 * The back stack entry is resolved only when the owner is first requested.
 */
internal fun avsOwner(avsBackStackEntry: Lazy<NavBackStackEntry>): () -> ViewModelStoreOwner {
  return { avsBackStackEntry.value }
}
