package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner is invoked on every call, so its store is fetched lazily.
 */
internal fun (() -> ViewModelStoreOwner).navGraphViewModelStore(): () -> ViewModelStore {
  return { invoke().viewModelStore }
}
