/*
 * Registers the profile feature's dependencies with Koin, and each constructor argument is
 * resolved through get() from the same graph.
 */
package com.peldeto.support.features.profile

import com.peldeto.support.features.profile.network.ProfileService
import com.peldeto.support.features.profile.viewmodel.ProfileDataViewModel
import com.peldeto.support.features.profile.viewmodel.ProfileViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val profileModule = module {
    viewModel { ProfileViewModel(get(), get()) }
    viewModel { ProfileDataViewModel(get(), get()) }
    // single keeps one shared ProfileService instance for the whole Koin container.
    single { ProfileService(get()) }
}
