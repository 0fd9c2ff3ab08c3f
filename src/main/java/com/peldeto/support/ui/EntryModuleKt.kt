/*
 * Koin factory that builds a fresh EntryViewModel, with seven injected dependencies, on every
 * request.
 */
@file:JvmName("EntryModuleKt")

package com.peldeto.support.ui

import org.koin.dsl.module

val entryModule =
    module {
        factory {
            EntryViewModel(get(), get(), get(), get(), get(), get(), get())
        }
    }
