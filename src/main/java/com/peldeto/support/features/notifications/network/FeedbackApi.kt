/*
 * Declares the two Retrofit calls that send a user's notification response and a notification
 * tracking event as JSON bodies, each authenticated by an API key in the x-api-key header.
 */
package com.peldeto.support.features.notifications.network

import com.peldeto.support.features.notifications.model.NotificationResponse
import com.peldeto.support.features.notifications.model.TrackNotification
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface FeedbackApi {
    @PUT("api/Firebase/response")
    suspend fun sendResponse(
        @Header(value = "x-api-key") crmApiKey: String,
        @Body notificationResponse: NotificationResponse
    )

    @POST("api/MyDevice/notificationTracking")
    suspend fun trackNotification(
        @Header(value = "x-api-key") crmApiKey: String,
        @Body trackNotification: TrackNotification
    )
}
