package com.peldeto.support.features.device.network

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig

import com.peldeto.support.R
import com.peldeto.support.features.device.model.MarketingConsent
import com.peldeto.support.features.device.model.MarketingConsentQuery

import kotlinx.serialization.json.Json

import okhttp3.MediaType

import retrofit2.Retrofit

import w2.c_2

internal class MarketingConsentService(private val context: Context) {
    private val apiKey = context.getString(R.string.crm_api_key)

    private fun getService(): MarketingConsentApi {
        return serviceLazy.value
    }

    /**
     * Built lazily, like DeviceService. A failed build is retried on the next query.
     */
    private val serviceLazy: Lazy<MarketingConsentApi> = lazy {
        // The base URL comes from Firebase Remote Config
        val remoteConfig = Firebase.remoteConfig
        val url = remoteConfig[context.getString(R.string.crm_api_key_url)].asString()
        // This Json sets one more option than DeviceService's.
        val json = Json {
            d(true)
            c(true)
        }
        val mediaType = MediaType.get("application/json")
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(c_2.a(json, mediaType))
            .build()

        retrofit.create(MarketingConsentApi::class.java)
    }

    suspend fun queryConsent(query: MarketingConsentQuery): MarketingConsent {
        // Network errors and undecodable responses surface as exceptions.
        return getService().queryMarketingConsent(apiKey, query)
    }
}
