/*
 * Koin module for warranty code: it keeps one GemsService and builds a new WarrantyViewModel and
 * WarrantyHelper on each request.
 */
package com.peldeto.support.features.warranty

import com.peldeto.support.features.warranty.network.GemsService
import com.peldeto.support.features.warranty.viewmodel.WarrantyViewModel
import com.peldeto.support.utils.WarrantyHelper
import org.koin.dsl.module

val warrantyModule = module {
    single { GemsService(get()) }

    factory { WarrantyViewModel(get(), get()) }

    factory { WarrantyHelper() }
}
