/*
 * Builds a Retrofit client for the highlight endpoint and calls it, taking both the API key and
 * the base URL from Firebase Remote Config. Both values are read lazily, on first use, and are
 * then kept for the life of this instance, so later Remote Config updates are not picked up. Each
 * fetchHighlights call sends the key as the "code" header and copies the four query fields from
 * the HighlightQueryRequest.
 */
package com.peldeto.support.features.carousel.network

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.carousel.model.HighlightQueryRequest
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

class HighlightService(private val context: Context) {
    // By using "by lazy," we ensure that these properties are only computed when they're actually accessed.
    private val azureApiKey: String by lazy {
        // Read once, on the first fetchHighlights call; whatever Remote Config holds at that
        // moment is reused for every later request.
        Firebase.remoteConfig[context.getString(R.string.REMOTE_CONFIG_PROPERTY_AZURE_API_KEY)].asString()
    }
    private val service: HighlightApi by lazy {
        // The base URL is resolved when the client is first built, and Retrofit's builder throws
        // if the value is not a valid http or https URL.
        Retrofit.Builder()
            .baseUrl(Firebase.remoteConfig[context.getString(R.string.REMOTE_CONFIG_PROPERTY_AZURE_API_HIGHLIGHT_URL)].asString())
            .addConverterFactory(
                Json {
                    // Response fields that Highlight does not declare are skipped instead of
                    // failing deserialization, and lenient mode accepts loosely formatted JSON
                    // such as unquoted strings.
                    ignoreUnknownKeys = true
                    isLenient = true
                }.asConverterFactory("application/json".toMediaType())
            )
            .build()
            .create(HighlightApi::class.java)
    }

    // This suspend method requests the list of Highlights
    suspend fun fetchHighlights(request: HighlightQueryRequest) =
        service.fetchHighlights(
            azureApiKey,
            request.country,
            request.language,
            request.deviceId,
            request.skuId
        )
}
