package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.KeyboardTestViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AsvTestListFragmentViewModelFactory5(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = owner.invoke()
        // The Koin scope is taken from the fragment rather than the store owner, so definitions
        // resolve there.
        val scope: Scope = fragment.getKoinScope()
        // A null qualifier uses the unqualified KeyboardTestViewModel definition, and null
        // parameters pass no constructor arguments.
        return getViewModelFactory(
            storeOwner,
            KeyboardTestViewModel::class,
            qualifier,
            parameters,
            null,
            scope
        )
    }
}
