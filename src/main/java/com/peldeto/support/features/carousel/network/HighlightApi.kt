package com.peldeto.support.features.carousel.network

import com.peldeto.support.features.carousel.model.Highlight
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The relative path resolves against the Remote Config base URL. The key goes in the "code"
 * header, not the query. All four query values are required non-null strings.
 */
interface HighlightApi {
    // Suspend function to perform the network request
    // This function retrieves a list of highlights from the Azure Highlight API
    @GET("api/Highlight")
    suspend fun fetchHighlights(
        @Header("code") code: String, // The API key required to authorize the request
        @Query("country") country: String, // The user's country
        @Query("language") language: String, // The user's language
        @Query("deviceId") device: String, // The device id
        @Query("skuId") skuId: String // The sku id
    ): List<Highlight> // Returns a list of Highlight objects
}

/**
 * HIGHLIGHT API EXPLANATION:
 * This interface is used to fetch the highlights for the carousel.
 * Retrofit creates its implementation in 'HighlightService', which queries the API with the
 * parameters taken from 'HighlightQueryRequest'.
 */
