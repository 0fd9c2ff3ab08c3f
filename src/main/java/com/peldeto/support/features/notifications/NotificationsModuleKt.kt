/*
 * Koin module wiring the notifications feature: the DAO comes from the shared MyPhoneDatabase, and
 * every other definition gets its constructor arguments by type through get(), so each argument
 * type must be registered here or in another loaded module.
 */
@file:JvmName("NotificationsModuleKt")

package com.peldeto.support.features.notifications

import com.peldeto.support.features.notifications.db.NotificationsRepository
import com.peldeto.support.features.notifications.network.FeedbackService
import com.peldeto.support.features.notifications.service.NotificationsService
import com.peldeto.support.features.notifications.viewmodel.NotificationsViewModel
import com.peldeto.support.persistence.MyPhoneDatabase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val notificationsModule: Module = module {
    // viewModel gives each ViewModel owner its own instance, unlike the single definitions below.
    viewModel { 
        NotificationsViewModel(
            get(), get(), get()   
        ) 
    }

    // MyPhoneDatabase is not defined in this module, so it must come from another loaded module.
    single { get<MyPhoneDatabase>().notificationDao() }

    single { 
        NotificationsRepository(
            get()
        ) 
    }

    single {
        NotificationsService(
            get(), get()
        )
    }

    single {
        FeedbackService(
            get()
        )
    }
}


/**
 * Gives Java callers a named accessor for the same module instance.
 */
@JvmName("notificationsModuleOf")
fun getNotificationsModule() = notificationsModule
