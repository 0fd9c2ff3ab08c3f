/*
 * Wraps a Retrofit client for the care location endpoint that is built lazily on the first fetch.
 * Its base URL comes from Firebase Remote Config, and Gson parses the response with the CarePoint
 * deserializer.
 */
package com.peldeto.support.features.carecenter.network

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.features.carecenter.model.CarePointMapItem
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CareCenterService {
    /**
     * The client is built once, so a base URL that changes in remote config later is not picked
     * up. An unparsable URL makes baseUrl throw, which surfaces from fetchCareLocations.
     */
    private val service by lazy {
        // Base URL comes from remote config
        val baseUrl = Firebase.remoteConfig["care_center_data_base_url"].asString()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(CarePointMapItem.CarePoint.deserializer()))
            .build()
            .create(CareLocationsApi::class.java)
    }

    suspend fun fetchCareLocations(): List<CarePointMapItem.CarePoint> {
        return service.fetchLocations()
    }
}
