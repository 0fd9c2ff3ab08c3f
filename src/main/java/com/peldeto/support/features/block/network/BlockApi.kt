/*
 * Declares a Retrofit endpoint that posts a BlockRequest as JSON and suspends until it returns the
 * decoded ServiceAvailability.
 */
package com.peldeto.support.features.block.network

import com.peldeto.support.features.block.model.BlockRequest
import com.peldeto.support.features.block.model.ServiceAvailability
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface BlockApi {

    /**
     * The code header carries the key passed in by the caller.
     */
    @POST("api/block")
    suspend fun postBlock(@Header("code") code: String, @Body request: BlockRequest): ServiceAvailability

}
