/*
 * Registers Koin factories, so every injection builds a fresh HighlightsViewModel or
 * WelcomeViewModel, and exposes the module to Java.
 */
package com.peldeto.support.features.discovery

import org.koin.dsl.module
import discovery.HighlightsViewModel
import discovery.WelcomeViewModel

val discoveryModule = module {
    factory { HighlightsViewModel(get()) }
    factory { WelcomeViewModel(get()) }
}

@JvmName("discoveryModuleOf")
fun getDiscoveryModule() = discoveryModule
