/*
 * Registers the device feature's Koin bindings: a view model factory and three singletons, each
 * get() resolved by the type its constructor parameter expects.
 */
package com.peldeto.support.features.device

import com.peldeto.support.features.device.db.DeviceRepository
import com.peldeto.support.features.device.network.DeviceService
import com.peldeto.support.features.device.network.MarketingConsentService
import com.peldeto.support.features.device.viewmodel.DeviceViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val deviceModule = module {
    viewModel { DeviceViewModel(get()) }
    single { DeviceRepository(get(), get(), get(), get()) }
    single { DeviceService(get()) }
    single { MarketingConsentService(get()) }
}

/**
 * Java callers see this accessor as deviceModuleOf.
 */
@JvmName("deviceModuleOf")
fun getDeviceModule(): Module {
    return deviceModule
}
