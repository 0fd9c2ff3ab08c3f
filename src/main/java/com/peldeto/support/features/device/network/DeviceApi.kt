/*
 * Declares the Retrofit endpoint that registers a device by PUT, sending the key as a header.
 */
package com.peldeto.support.features.device.network

import com.peldeto.support.features.device.model.Device

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PUT

internal interface DeviceApi {
    @PUT("api/Firebase/device")
    suspend fun registerDevice(@Header("x-api-key") crmApiKey: String, @Body device: Device)
}
