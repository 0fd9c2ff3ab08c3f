/*
 * Declares the single Retrofit endpoint: it posts a billing preview body with an authorization
 * header and decodes the reply as subscription data.
 */
package com.peldeto.support.features.subscriptions.network

import com.peldeto.support.features.subscriptions.model.BillingPreviewData
import com.peldeto.support.features.subscriptions.model.SubscriptionData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit API for user subscription data.
 */
interface SubscriptionsApi {

    /**
     * The header value is sent exactly as given, so callers must add any scheme prefix themselves.
     */
    @POST("crm-api/Subscriptions/subscriptionData")
    suspend fun getSubscriptionData(
        @Header("authorization") token: String,
        @Body billingPreviewData: BillingPreviewData
    ): SubscriptionData
}
