/*
 * Builds a Retrofit client for InsuranceApi whose base URL is read from Firebase Remote Config,
 * using a key held in a string resource.
 */
package com.peldeto.support.features.insurance.network

import android.content.Context
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

class InsuranceService(
    context: Context,
) {
    /**
     * Unknown JSON fields are skipped instead of failing decoding.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Built on first access only, so the Remote Config value read at that moment stays in use for
     * this instance's lifetime.
     */
    private val apiService: InsuranceApi by lazy {
        val remoteConfig = Firebase.remoteConfig
        // Retrofit's baseUrl throws for a value that is not a valid URL, which would fail this
        // lazy initialisation.
        val url = remoteConfig[context.getString(R.string.crm_api_url)].asString()
        val api = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()

        api.create(InsuranceApi::class.java)
    }
}
