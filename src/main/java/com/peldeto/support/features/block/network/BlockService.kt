/*
 * Builds the Retrofit client for BlockApi lazily and sends availability checks through it. The
 * base URL and the header key both come from Firebase Remote Config on first use, with resource
 * strings as the lookup keys. Remote Config should therefore be fetched and activated before the
 * first call. Each lazy value is computed once, so later config changes do not reach an existing
 * instance.
 */
package com.peldeto.support.features.block.network

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.block.model.BlockRequest
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

class BlockService(context: Context) {

    private val azureApiKey by lazy {
        Firebase.remoteConfig.getValue(context.getString(R.string.block_azure_api_key)).asString()
    }

    private val service: BlockApi by lazy {
        Retrofit.Builder()
            .baseUrl(Firebase.remoteConfig.getValue(context.getString(R.string.block_url)).asString())
            .addConverterFactory(
                Json {
                    // Skips unknown response fields instead of failing decoding.
                    ignoreUnknownKeys = true
                    isLenient = true
                }.asConverterFactory(
                    "application/json".toMediaType()
                )
            )
            .build()
            .create(BlockApi::class.java)
    }

    suspend fun checkAvailability(request: BlockRequest) = service.postBlock(azureApiKey, request)
}
