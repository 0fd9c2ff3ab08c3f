/*
 * Registers the highlights feature with Koin: a view model, the repository bound to its interface,
 * and two network services. Each resolves its constructor argument from the container, and the
 * singletons mean all consumers share one repository and its LiveData.
 */
package com.peldeto.support.features.highlights

import com.peldeto.support.features.highlights.db.AppHighlightsRepositoryImpl
import com.peldeto.support.features.highlights.db.AppHighlightsRepository
import com.peldeto.support.features.highlights.network.AdLoaderService
import com.peldeto.support.features.highlights.network.AppHighlightsService
import viewmodel.HighlightsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appHighlightsModule = module {
    viewModel { HighlightsViewModel(get()) }
    single<AppHighlightsRepository> { AppHighlightsRepositoryImpl(get()) }
    single { AppHighlightsService(get()) }
    single { AdLoaderService(get()) }
}
