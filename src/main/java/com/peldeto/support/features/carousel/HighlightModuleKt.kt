/*
 * Registers the highlight feature's Koin bindings. The DAO comes from the shared database, the
 * repository and service are single instances, and the view model is built anew on each request.
 */
package com.peldeto.support.features.carousel

import com.peldeto.support.features.carousel.db.HighlightDao
import com.peldeto.support.features.carousel.db.HighlightRepository
import com.peldeto.support.features.carousel.network.HighlightService
import com.peldeto.support.features.carousel.viewmodel.HighlightViewModel
import com.peldeto.support.persistence.MyPhoneDatabase
import org.koin.core.module.Module
import org.koin.dsl.module

val highlightModule: Module = module {
    //DB
    single<HighlightDao> {
        val database: MyPhoneDatabase = get()
        database.highlightDao()
    }
    // Its four constructor arguments are resolved by type from the graph.
    single<HighlightRepository> { HighlightRepository(get(), get(), get(), get()) }
    single { HighlightService(get()) }
    //View Model
    factory<HighlightViewModel> { HighlightViewModel(get(), get()) }
}
