/*
 * Declares a Koin module that supplies a settings view model, resolving its three constructor
 * arguments by type, and a consent store.
 */
package com.peldeto.support.features.settings

import com.peldeto.support.features.settings.viewmodel.SettingsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import consent.ConsentStore

val settingsModule: Module = module(false) {
    viewModel { SettingsViewModel(get(), get(), get()) }
    // single keeps one ConsentStore per Koin container, so every component that resolves it shares
    // the same instance.
    single { ConsentStore(get()) }
}
