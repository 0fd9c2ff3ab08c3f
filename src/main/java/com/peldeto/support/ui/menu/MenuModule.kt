/*
 * Registers MenuViewModel with Koin as a factory, creating a new instance per request.
 */
package com.peldeto.support.ui.menu

import org.koin.dsl.module

val menuModule = module {
    factory { MenuViewModel(get(), get()) }
}
