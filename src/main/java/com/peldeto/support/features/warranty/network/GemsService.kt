/*
 * Fetches a device's warranty record over HTTP by IMEI, PSN and country. The base URL and API key
 * both come from Firebase Remote Config. Each is read on first use and then cached for this
 * instance, so later config changes are not picked up. Every call sends the key as the code header
 * through WarrantyApi.
 */
package com.peldeto.support.features.warranty.network

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.warranty.model.GemsResponse
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

class GemsService(context: Context) {

    private val azureApiKeyLazy = lazy {
        Firebase.remoteConfig[context.getString(R.string.key_azure_api_key)].asString()
    }

    /**
     * Built once on first call. Retrofit rejects a base URL that does not end in a slash, which
     * the relative api/warranty path needs.
     */
    private val serviceLazy = lazy {
        // Base URL of the warranty service comes from remote config
        Retrofit.Builder()
            .baseUrl(Firebase.remoteConfig[context.getString(R.string.key_warranty_service_url)].asString())
            .addConverterFactory(Json { encodeDefaults = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(WarrantyApi::class.java)
    }

    private val azureApiKey: String
        get() = azureApiKeyLazy.value

    private val service: WarrantyApi
        get() = serviceLazy.value

    suspend fun fetchWarranty(imei: String, psn: String, country: String): GemsResponse {
        return service.fetchWarranty(azureApiKey, imei, psn, country)
    }
}
