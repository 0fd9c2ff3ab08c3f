/*
 * Registers the app content repository, the Contentful network service and the local content store
 * as Koin singletons, each built from dependencies resolved with get().
 */
package com.peldeto.support.features.appcontent

import com.peldeto.support.features.appcontent.db.AppContentRepository
import com.peldeto.support.features.appcontent.db.AppContentStore
import com.peldeto.support.features.appcontent.network.ContentfulService
import org.koin.dsl.module

val appContentModule = module {
    single { AppContentRepository(
            get(),
            get(),
            get()
    ) }

    single { ContentfulService(
            get()
    ) }

    single { AppContentStore(get()) }
}
