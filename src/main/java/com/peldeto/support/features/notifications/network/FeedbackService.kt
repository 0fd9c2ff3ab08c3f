/*
 * Sends notification responses and tracking events through FeedbackApi, adding the API key from
 * string resources to every call. The Retrofit client is built lazily on the first submit, and it
 * reads its base URL from Firebase Remote Config at that moment.
 */
package com.peldeto.support.features.notifications.network

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.notifications.model.NotificationResponse
import com.peldeto.support.features.notifications.model.TrackNotification
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

class FeedbackService(private val context: Context) {
    private val json = Json {
        ignoreUnknownKeys = true
    }
    private val crmApiKey: String by lazy {
        context.getString(R.string.crm_api_key)
    }

    /**
     * The URL is read only once, so later Remote Config changes never reach this instance;
     * Retrofit throws if the URL lacks a trailing slash.
     */
    private val service: FeedbackApi by lazy {
        val url = Firebase.remoteConfig
            .getValue(context.getString(R.string.remote_config_crm_base_url))
            .asString()
        Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(FeedbackApi::class.java)
    }

    /**
     * Network and HTTP failures propagate to the caller as exceptions.
     */
    suspend fun submitNotificationResponse(notificationResponse: NotificationResponse) {
        return service.sendResponse(crmApiKey, notificationResponse)
    }

    suspend fun submitTrackNotification(trackNotification: TrackNotification) {
        return service.trackNotification(crmApiKey, trackNotification)
    }
}
