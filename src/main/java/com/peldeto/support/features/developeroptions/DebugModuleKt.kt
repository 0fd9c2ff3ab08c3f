/*
 * Provides one shared SpoofedDeviceStore through Koin, resolving its argument with get().
 */
package com.peldeto.support.features.developeroptions

import org.koin.dsl.module

val debugModule = module {
  single {
    SpoofedDeviceStore(get())
  }
}
