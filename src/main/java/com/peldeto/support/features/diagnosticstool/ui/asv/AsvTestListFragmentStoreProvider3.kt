package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class AsvTestListFragmentStoreProvider3(private val f: Function0<*>) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Owner is re-read on every call; a non-ViewModelStoreOwner result throws
        // ClassCastException.
        return (f.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
