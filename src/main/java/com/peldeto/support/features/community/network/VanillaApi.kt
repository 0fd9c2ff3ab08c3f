package com.peldeto.support.features.community.network

import okhttp3.ResponseBody
import retrofit2.http.GET

interface VanillaApi {
    /**
     * Starts the forum sign-in; its redirects lead to the auth page, where StateInterceptor stops.
     */
    @GET("entry/signin?Target=discussions")
    suspend fun fetchState(): ResponseBody
}
