package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class AsvTestListFragmentStoreProvider18(private val f: Function0<*>) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Throws ClassCastException unless f yields a ViewModelStoreOwner; the owner is fetched on
        // every call.
        return (f.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
