package com.peldeto.support.features.community

import com.peldeto.support.features.community.network.VanillaService
import com.peldeto.support.features.community.viewmodel.CommunityViewModel
import com.peldeto.support.features.login.viewmodel.CommunityLoginViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * VanillaService is a single, so its lazy Retrofit clients are built once; each injection gets a
 * fresh CommunityViewModel.
 */
val communityModule: Module =
    module(createdAtStart = false) {
        factory {
            CommunityViewModel(get(), get())
        }
        factory { CommunityLoginViewModel(get(), get()) }
        single {
            VanillaService(get())
        }
    }

@JvmName("communityModuleOf")
fun getCommunityModule() = communityModule
