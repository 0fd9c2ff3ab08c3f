/*
 * Registers Koin bindings for the care center feature: one shared service and repository, with the
 * repository built from the service, and a new view model per request.
 */
package com.peldeto.support.features.carecenter

import com.peldeto.support.features.carecenter.network.CareCenterService
import com.peldeto.support.features.carecenter.repository.CareCenterRepository
import com.peldeto.support.features.carecenter.viewmodel.CareCenterViewModel
import org.koin.dsl.module

val careCenterModule = module {
    factory {
        CareCenterViewModel(
            get(),
            get()
        )
    }
    single { CareCenterService() }
    single { CareCenterRepository(get()) }
}
