package com.peldeto.support.features.community.network

import retrofit2.http.Header
import retrofit2.http.POST

interface CrmApi {
    /**
     * Returns the one-time code the forum's OAuth login takes.
     */
    @POST("api/Vanilla/createToken")
    suspend fun authorize(@Header("Authorization") bearer: String): String
}
