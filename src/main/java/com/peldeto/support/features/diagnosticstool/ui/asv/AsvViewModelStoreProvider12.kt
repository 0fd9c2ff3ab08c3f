package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner is resolved only when the store is requested.
 */
internal fun (() -> ViewModelStoreOwner).otherTestViewModelStore(): () -> ViewModelStore {
  return { invoke().viewModelStore }
}
