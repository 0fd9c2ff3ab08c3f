/*
 * A Retrofit interface with one suspend GET of carelocations.json, resolved against the configured
 * base URL.
 */
package com.peldeto.support.features.carecenter.network

import com.peldeto.support.features.carecenter.model.CarePointMapItem
import retrofit2.http.GET

interface CareLocationsApi {

    @GET("carelocations.json")
    suspend fun fetchLocations(): List<CarePointMapItem.CarePoint>
}
