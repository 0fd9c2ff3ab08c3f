/*
 * Registers the search dependencies with Koin: a view model that resolves three constructor
 * arguments by type, plus one shared SearchRepository instance.
 */
package com.peldeto.support.features.search

import com.peldeto.support.features.search.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import search.SearchRepository

val searchModule: Module = module {
    viewModel { SearchViewModel(get(), get(), get()) }
    single { SearchRepository() }
}
