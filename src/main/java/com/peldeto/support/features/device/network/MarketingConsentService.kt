/*
 * Looks up a device's marketing consent from the remote service. The API key is read from
 * resources when the service is built. The Retrofit client is created lazily on the first
 * queryConsent call and then reused. That client includes the Remote Config base URL and lenient
 * JSON settings.
 */
package com.peldeto.support.features.device.network

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig

import com.peldeto.support.R
import com.peldeto.support.features.device.model.MarketingConsent
import com.peldeto.support.features.device.model.MarketingConsentQuery

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType

import retrofit2.Retrofit

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

internal class MarketingConsentService(private val context: Context) {
    private val apiKey = context.getString(R.string.crm_api_key)

    private fun getService(): MarketingConsentApi {
        return serviceLazy.value
    }

    private val serviceLazy: Lazy<MarketingConsentApi> = lazy {
        // The base URL comes from Firebase Remote Config
        val remoteConfig = Firebase.remoteConfig
        // Retrofit throws if this URL cannot be parsed or its path lacks a trailing slash. That
        // failure surfaces in the first queryConsent call.
        val url = remoteConfig[context.getString(R.string.crm_api_key_url)].asString()
        val json = Json {
            ignoreUnknownKeys = true
            // Lenient parsing also accepts loosely formatted JSON in the reply, such as unquoted
            // strings.
            isLenient = true
        }
        val mediaType = "application/json".toMediaType()
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(json.asConverterFactory(mediaType))
            .build()

        retrofit.create(MarketingConsentApi::class.java)
    }

    suspend fun queryConsent(query: MarketingConsentQuery): MarketingConsent {
        return getService().queryMarketingConsent(apiKey, query)
    }
}
