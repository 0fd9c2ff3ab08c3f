/*
 * Koin definitions: each request gets a fresh SubscriptionsViewModel, while one
 * SubscriptionsService instance is shared.
 */
package com.peldeto.support.features.subscriptions

import com.peldeto.support.features.subscriptions.network.SubscriptionsService
import com.peldeto.support.features.subscriptions.viewmodel.SubscriptionsViewModel
import org.koin.dsl.module

val subscriptionsModule = module {
        factory {SubscriptionsViewModel(get(), get(), get() )}
        single {SubscriptionsService(get()) }
}
