/*
 * Declares a Retrofit endpoint that POSTs an AppHighlightsQuery body with an x-api-key header and
 * suspends until a RecommendationsResponse is parsed.
 */
package com.peldeto.support.features.highlights.network

import com.peldeto.support.features.highlights.model.RecommendationsResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RecommendationService {
    @POST("api/v3/AppRecommendation/query")
    suspend fun queryRecommendations(
            @Header("x-api-key") crmApiKey: String,
            @Body appHighlightsQuery: AppHighlightsQuery
    ): RecommendationsResponse
}
