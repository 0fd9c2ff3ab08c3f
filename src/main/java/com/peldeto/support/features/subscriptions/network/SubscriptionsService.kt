/*
 * Wraps SubscriptionsApi behind one suspend call, and builds the Retrofit client lazily from a
 * base URL stored in Firebase Remote Config.
 */
package com.peldeto.support.features.subscriptions.network

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.subscriptions.model.BillingPreviewData
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

/**
 * Client for the CRM subscriptions API.
 */
class SubscriptionsService(private val context: Context) {

    /**
     * Unknown response fields are skipped instead of failing decoding, and properties left at
     * their defaults are still written into request bodies.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
    /**
     * Built on first access, so the Remote Config URL is read once at that moment; values fetched
     * later do not change the client.
     */
    private val serviceLazy = lazy {
        val remoteConfig = Firebase.remoteConfig
        val url = remoteConfig[context.getString(R.string.zoho_mda_url_key)].asString()

        val retrofit = Retrofit.Builder().apply {
            baseUrl(url)
            addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        }.build()
        retrofit.create(SubscriptionsApi::class.java)
    }

    private val service: SubscriptionsApi get() = serviceLazy.value

    /**
     * Adds the "Bearer " scheme to the raw token and always sends BillingPreviewData(true) as the
     * body.
     */
    suspend fun loadSubscriptionData(token: String) =
        service.getSubscriptionData(token = "Bearer $token", BillingPreviewData(true))
}
