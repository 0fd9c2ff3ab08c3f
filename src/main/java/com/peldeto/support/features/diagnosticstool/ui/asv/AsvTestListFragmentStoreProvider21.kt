package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class AsvTestListFragmentStoreProvider21(private val f: Function0<*>) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Fails with ClassCastException if f returns anything other than a ViewModelStoreOwner,
        // checked on each call.
        return (f.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
