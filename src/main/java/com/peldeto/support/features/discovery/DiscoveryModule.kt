package com.peldeto.support.features.discovery

import org.koin.dsl.module
import viewmodel.DiscoveryViewModel
import viewmodel.HighlightViewModel

/**
 * factory gives every injection a new view model instance; nothing is shared.
 */
private val discoveryModule = module {
    factory { HighlightViewModel(get()) }
    factory { DiscoveryViewModel(get(), get(), get(), get()) }
}

fun getDiscoveryModule() = discoveryModule
