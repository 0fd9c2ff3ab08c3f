/*
 * Registers a device with the remote service through Retrofit. The API key is read from string
 * resources when the service is built. The Retrofit client is built lazily on the first
 * registerDevice call, with a base URL taken from Remote Config at that moment.
 */
package com.peldeto.support.features.device.network

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig

import com.peldeto.support.R
import com.peldeto.support.features.device.model.Device

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType

import retrofit2.Retrofit

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

class DeviceService(private val context: Context) {
    private val apiKey = context.getString(R.string.crm_api_key)

    private fun getService(): DeviceApi {
        return serviceLazy.value
    }

    /**
     * Unknown keys in responses are ignored rather than failing decoding.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    private val serviceLazy: Lazy<DeviceApi> = lazy {
        // The base URL comes from Firebase Remote Config
        val remoteConfig = Firebase.remoteConfig
        // Read only once, because the result is cached by lazy, so later Remote Config changes
        // leave the built client unchanged.
        val url = remoteConfig[context.getString(R.string.crm_api_key_url)].asString()
        val mediaType = "application/json".toMediaType()
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(json.asConverterFactory(mediaType))
            .build()

        retrofit.create(DeviceApi::class.java)
    }

    suspend fun registerDevice(device: Device) {
        getService().registerDevice(apiKey, device)
    }
}
