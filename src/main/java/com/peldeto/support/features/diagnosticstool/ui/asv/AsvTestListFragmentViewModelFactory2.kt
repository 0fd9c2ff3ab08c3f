package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.peldeto.support.features.diagnosticstool.ui.asv.viewmodel.AsvTestViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AsvTestListFragmentViewModelFactory2(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = owner.invoke()
        // The scope comes from the fragment, not from the store owner, so dependencies resolve in
        // the fragment's scope.
        val scope: Scope = fragment.getKoinScope()
        // A null qualifier selects the unqualified AsvTestViewModel definition, and null
        // parameters inject no arguments.
        return getViewModelFactory(
            storeOwner,
            AsvTestViewModel::class,
            qualifier,
            parameters,
            null,
            scope
        )
    }
}
