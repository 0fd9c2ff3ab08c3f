/*
 * A Koin module that registers a BlockViewModel factory plus a single shared BlockRepository and
 * BlockService, with each constructor argument resolved from the Koin graph through get().
 */
package com.peldeto.support.features.block

import app.block.BlockViewModel
import com.peldeto.support.features.block.db.BlockRepository
import com.peldeto.support.features.block.network.BlockService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val blockModule = module {
    viewModel {
        BlockViewModel(get())
    }
    single {
        BlockRepository(get(), get())
    }
    single {
        BlockService(get())
    }
}
