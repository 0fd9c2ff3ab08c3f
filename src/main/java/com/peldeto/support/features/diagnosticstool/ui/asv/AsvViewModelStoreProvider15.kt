package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The store is read from the owner at call time, lazily.
 */
internal fun (() -> ViewModelStoreOwner).sensorsTestViewModelStore(): () -> ViewModelStore {
  return { invoke().viewModelStore }
}
