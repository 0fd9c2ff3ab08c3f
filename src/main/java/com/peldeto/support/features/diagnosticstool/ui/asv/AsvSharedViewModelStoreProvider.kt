package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner is invoked on each call, not once when this is built.
 */
internal fun (() -> ViewModelStoreOwner).sharedViewModelStore(): () -> ViewModelStore =
    {
      invoke().viewModelStore
    }
