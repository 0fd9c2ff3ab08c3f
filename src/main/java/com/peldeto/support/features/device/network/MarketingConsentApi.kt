/*
 * Declares the Retrofit endpoint that POSTs an IMEI query with the key header and decodes the
 * reply into MarketingConsent.
 */
package com.peldeto.support.features.device.network

import com.peldeto.support.features.device.model.MarketingConsent
import com.peldeto.support.features.device.model.MarketingConsentQuery

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface MarketingConsentApi {
    @POST("api/Firebase/query")
    suspend fun queryMarketingConsent(@Header("x-api-key") crmApiKey: String, @Body marketingConsentQuery: MarketingConsentQuery): MarketingConsent
}
