/*
 * Wraps ProfileApi so callers pass a bare token and get the "Bearer " prefix added, while
 * sendToken gets the API key read from resources. The Retrofit client is built lazily on the first
 * call. Its base URL is read from Firebase Remote Config at that moment, so only the value active
 * then is used, and later config changes do not reach this instance.
 */
package com.peldeto.support.features.profile.network

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.profile.model.Profile
import com.peldeto.support.features.profile.model.ProfileDataRequest
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

class ProfileService(context: Context) {

    /**
     * Extra server fields are ignored and lenient parsing is allowed, so additions to the response
     * do not fail decoding into Profile.
     */
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    // Sent as the x-api-key header of the sendToken request
    private val crmApiKey: String = context.getString(R.string.crm_api_key)

    /**
     * Retrofit's baseUrl throws for a malformed URL or one without a trailing slash, so a bad
     * remote value surfaces as an exception on the first call, not at construction.
     */
    private val service: ProfileApi by lazy {
        val url = Firebase.remoteConfig.getValue(context.getString(R.string.rckb_crm_base_url)).asString()
        Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ProfileApi::class.java)
    }

    suspend fun sendToken(request: ProfileDataRequest) = service.sendToken(crmApiKey, request)

    suspend fun getPartyId(token: String, email: String) =
        service.getPartyId("Bearer $token", email)

    suspend fun getProfile(token: String) = service.getProfile("Bearer $token")

    suspend fun updateProfile(token: String, profile: Profile) =
        service.updateProfile("Bearer $token", profile)
}
