/*
 * Registers the user guide feature's Koin bindings, where the container resolves each constructor
 * argument through get().
 */
package com.peldeto.support.features.userguide

import com.peldeto.support.features.userguide.repository.UserGuideRepository
import com.peldeto.support.features.userguide.viewmodel.UserGuideViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** Exposes [UserGuideRepository] and [UserGuideViewModel]. */
val userGuideModule = module {
    viewModel { UserGuideViewModel(get()) }
    // A single repository instance is shared by every injection site.
    single { UserGuideRepository(get()) }
}
