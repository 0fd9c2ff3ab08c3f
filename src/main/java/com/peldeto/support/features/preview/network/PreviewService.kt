/*
 * Wraps PreviewApi so callers pass a bare token and the request models. The service builds the
 * Retrofit client once, on the first call, using a base URL from Firebase Remote Config and a
 * kotlinx JSON converter. Every method prefixes the token with "Bearer " before the call.
 */
package com.peldeto.support.features.preview.network

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.preview.model.PreviewOTARequest
import com.peldeto.support.features.preview.model.PreviewOTAResponse
import com.peldeto.support.features.preview.model.PreviewRegisterRequest
import com.peldeto.support.features.preview.model.PreviewSupportAppQuery
import com.peldeto.support.features.preview.model.PreviewSupportAppQueryResponse
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

class PreviewService(private val context: Context) {

    /**
     * encodeDefaults sends fields that still hold their default values. ignoreUnknownKeys stops
     * extra fields in a reply from failing decoding.
     */
    private val json = Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
    }

    // The base URL is read from remote config under the key held in resources
    private val api by lazy {
        // This runs at the first API call, not at construction, so Remote Config must already hold
        // the value by then. Later config changes do not reach this instance. Retrofit throws
        // while building if the string is not a valid HTTP base URL.
        val baseUrl = Firebase.remoteConfig[context.getString(R.string.hmd_api_url)].asString()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(PreviewApi::class.java)
    }

    /**
     * For example, token "abc" goes out as the header "Authorization: Bearer abc".
     */
    suspend fun requestOta(token : String, params: PreviewOTARequest): PreviewOTAResponse = api.requestOta(params, "Bearer $token")

    suspend fun querySupportApp(token: String, params: PreviewSupportAppQuery): PreviewSupportAppQueryResponse =
        api.querySupportAppProgram(params, "Bearer $token")

    suspend fun registerDeveloperPreview(token: String, params: PreviewRegisterRequest) =
        api.registerDeveloperPreview(params, "Bearer $token")

    suspend fun deregisterDeveloperPreview(token: String) =
        api.deregisterDeveloperPreview("Bearer $token")
}
