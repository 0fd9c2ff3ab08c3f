/*
 * Retrofit declaration of the GET api/warranty call: IMEI, PSN and country become query
 * parameters, and the key goes in the code header.
 */
package com.peldeto.support.features.warranty.network

import com.peldeto.support.features.warranty.model.GemsResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

internal interface WarrantyApi {
    @GET("api/warranty")
    suspend fun fetchWarranty(
        @Header("code") azureApiKey: String,
        @Query("imei") imei: String,
        @Query("psn") psn: String,
        @Query("country") country: String,
    ): GemsResponse
}
