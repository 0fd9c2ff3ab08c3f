/*
 * Registers the login components with Koin. View models are built through Koin's view model
 * factory, and the repository, SSO service and profile store each get one shared instance. Each
 * get() resolves one constructor argument by type from the loaded modules.
 */
package com.peldeto.support.features.login

import com.peldeto.support.features.login.network.SsoService
import com.peldeto.support.features.login.viewmodel.EmailViewModel
import com.peldeto.support.features.login.viewmodel.LoginFlowViewModel
import com.peldeto.support.features.login.viewmodel.PinCodeViewModel
import com.peldeto.support.features.login.viewmodel.RegistrationViewModel
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.features.login.viewmodel.SsoRedirectViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import session.ProfileInfoStore
import session.LoginRepository

val ssoModule: Module = module {

    viewModel { LoginFlowViewModel(get()) }

    viewModel {
        SessionViewModel(get(), get())
    }

    viewModel { RegistrationViewModel(get()) }

    viewModel { EmailViewModel(get()) }

    viewModel { PinCodeViewModel(get()) }

    viewModel { SsoRedirectViewModel(get(), get()) }

    // With single, every consumer that resolves LoginRepository in this container receives the
    // same instance.
    single { LoginRepository(get()) }

    single { SsoService(get()) }

    single { ProfileInfoStore(get()) }
}
