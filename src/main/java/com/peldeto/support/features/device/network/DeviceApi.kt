package com.peldeto.support.features.device.network

import com.peldeto.support.features.device.model.Device

import p5.a_2
import p5.i_2
import p5.p_2

internal interface DeviceApi {
    /**
     * Relative path, resolved against the base URL that DeviceService builds Retrofit with.
     */
    @p_2("api/Firebase/device")
    suspend fun registerDevice(@i_2("x-api-key") crmApiKey: String, @a_2 device: Device)
}
