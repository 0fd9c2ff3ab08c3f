/*
 * Declares the Retrofit endpoints for the profile calls, each a suspend function that Retrofit
 * turns into an HTTP request. sendToken authenticates with an API key header. The other three take
 * a full Authorization header value, scheme included, which ProfileService builds.
 */
package com.peldeto.support.features.profile.network

import com.peldeto.support.features.profile.model.Profile
import com.peldeto.support.features.profile.model.ProfileDataRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface ProfileApi {

    @POST("api/ProfileRequest/sendToken")
    suspend fun sendToken(
        @Header("x-api-key") crmApiKey: String,
        @Body profileDataRequest: ProfileDataRequest
    )

    /**
     * The email is nullable, so Retrofit leaves the query parameter out when it is null.
     */
    @GET("api/Profile/partyid")
    suspend fun getPartyId(
        @Header("Authorization") token: String,
        @Query("email") email: String?
    ): String

    /**
     * getProfile and updateProfile share this path, one reading with GET and the other writing
     * with PATCH.
     */
    @GET("api/Profile/partial/")
    suspend fun getProfile(@Header("Authorization") token: String): Profile

    @PATCH("api/Profile/partial/")
    suspend fun updateProfile(@Header("Authorization") token: String, @Body profile: Profile)
}
