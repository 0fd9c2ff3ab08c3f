package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class AsvTestListFragmentStoreProvider9(private val f: Function0<*>) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The store owner is fetched each call; any other result type throws ClassCastException.
        return (f.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
