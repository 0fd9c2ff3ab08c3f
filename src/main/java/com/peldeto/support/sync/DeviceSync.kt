package com.peldeto.support.sync

import android.content.Context
import com.peldeto.support.features.device.db.DeviceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * Sends the device record to the CRM in the background, through features/device's DeviceRepository.
 */
object DeviceSync {

    fun start(context: Context) {
        val repository = GlobalContext.get().get<DeviceRepository>()
        CoroutineScope(Dispatchers.IO).launch {
            repository.updateDevice(repository.createDevice())
        }
    }
}
