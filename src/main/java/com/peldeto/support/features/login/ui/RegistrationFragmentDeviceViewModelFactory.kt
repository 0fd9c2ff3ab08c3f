package com.peldeto.support.features.login.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.peldeto.support.features.device.viewmodel.DeviceViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Builds a Koin view model factory for DeviceViewModel, resolving definitions through the
 * fragment's Koin scope.
 */
class RegistrationFragmentDeviceViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is produced only when the factory is requested, so it must exist then.
        val storeOwner = owner()
        return  getViewModelFactory(
                storeOwner,
                DeviceViewModel::class,
                qualifier,
                parameters,
                null,
                fragment.getKoinScope()
            )
    }
}
