/*
 * Wraps SsoApi so callers pass only request bodies. The service fills in the x-api-key value from
 * the sso_api string resource, held in baseUrl. The Retrofit client is built lazily on the first
 * call. Its server address comes from Firebase Remote Config, under the key named by the
 * common_cloud_url resource. Each method is a direct pass-through to the matching SsoApi call,
 * with the same return type and exceptions.
 */
package com.peldeto.support.features.login.network

import android.content.Context

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.login.model.EmailSessionRequest
import com.peldeto.support.features.login.model.PinCodeResendRequest
import com.peldeto.support.features.login.model.PinCodeSessionRequest
import com.peldeto.support.features.login.model.RedirectUserToWebRequest
import com.peldeto.support.features.login.model.RedirectUserToWebResponse
import com.peldeto.support.features.login.model.RegistrationRequest
import com.peldeto.support.features.login.model.SessionResponse
import com.peldeto.support.features.login.model.SocialSessionRequest
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.create

class SsoService(context: Context) {
    private val baseUrl = context.getString(R.string.sso_api)

    /**
     * Unknown response fields are skipped, so extra server fields don't make decoding fail.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * lazy is synchronized by default, so concurrent first calls build only one client. After that
     * the URL is fixed: Remote Config must already hold its value before the first call, and later
     * config updates are not picked up.
     */
    private val apiLazy = lazy {
        val commonBaseUrl = context.getString(R.string.common_cloud_url)
        val remoteConfigBaseUrl = Firebase.remoteConfig[commonBaseUrl].asString()
        // Retrofit rejects a base URL that doesn't end in '/', so the Remote Config value must
        // include it.
        val retrofit = Retrofit.Builder()
            .baseUrl(remoteConfigBaseUrl)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()

        retrofit.create<SsoApi>()
    }

    private fun getApi(): SsoApi {
        return apiLazy.value
    }

    suspend fun sendEmailSession(request: EmailSessionRequest): String {
        return getApi().sendEmailSession(baseUrl, request)
    }

    suspend fun signInWithSocial(request: SocialSessionRequest): SessionResponse {
        return getApi().signInWithSocial(baseUrl, request)
    }

    suspend fun validatePinCodeSession(request: PinCodeSessionRequest): Response<SessionResponse> {
        return getApi().validatePinCodeSession(baseUrl, request)
    }

    /**
     * Despite its name, refreshToken is sent as the Authorization header, not as a refresh
     * parameter.
     */
    suspend fun redirectUserToWeb(
        refreshToken: String,
        request: RedirectUserToWebRequest
    ): RedirectUserToWebResponse {
        return getApi().redirectUserToWeb(refreshToken, request)
    }

    /**
     * Takes no API key; both tokens go in the query string.
     */
    suspend fun refreshSession(token: String, refreshToken: String): SessionResponse {
        return getApi().refreshSession(token, refreshToken)
    }

    suspend fun registerWithCode(request: RegistrationRequest): SessionResponse {
        return getApi().registerWithCode(request)
    }

    suspend fun registerWithCodeMessage(request: RegistrationRequest): String {
        return getApi().registerWithCodeMessage(request)
    }

    suspend fun resendPinCode(request: PinCodeResendRequest): Response<String> {
        return getApi().resendPinCode(baseUrl, request)
    }

    companion object
}
