/*
 * Registers with Koin a view-model factory for the orders screen and one shared orders service,
 * each built from two injected dependencies.
 */
package com.peldeto.support.features.myaccount

import com.peldeto.support.features.myaccount.network.OrdersService
import com.peldeto.support.features.myaccount.viewmodel.OrdersViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val myAccountModule =
    module {
        viewModel { OrdersViewModel(get(), get()) }
        single { OrdersService(get(), get()) }
    }
