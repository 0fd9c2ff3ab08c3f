package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.TimerViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AsvTestListFragmentViewModelFactory20(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = owner.invoke()
        // Dependencies resolve in the fragment's Koin scope even when the store owner is a
        // different component.
        val scope: Scope = fragment.getKoinScope()
        // A null qualifier picks the default TimerViewModel definition, and null parameters supply
        // no arguments.
        return getViewModelFactory(
            storeOwner,
            TimerViewModel::class,
            qualifier,
            parameters,
            null,
            scope
        )
    }
}
