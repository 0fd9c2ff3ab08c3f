/*
 * Registers preview dependencies with Koin. Each request gets a new PreviewViewModel built from
 * the container's DeviceRepository, LoginRepository and PreviewService, while a single
 * PreviewService built from the Context is shared.
 */
package com.peldeto.support.features.preview

import android.content.Context
import com.peldeto.support.features.device.db.DeviceRepository
import com.peldeto.support.features.preview.network.PreviewService
import com.peldeto.support.features.preview.viewmodel.PreviewViewModel
import org.koin.dsl.module
import session.LoginRepository

val previewModule = module {
    factory {
        PreviewViewModel(
                get<DeviceRepository>(),
                get<LoginRepository>(),
                get<PreviewService>()
        )
    }
    single { PreviewService(get<Context>()) }
}
