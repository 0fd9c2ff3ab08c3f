/*
 * Builds one fixed AppHighlightsQuery from device identifiers at construction. It lazily creates a
 * Retrofit RecommendationService whose base URL comes from Firebase Remote Config. fetchHighlights
 * sends that same query to the configured resource path on every call.
 */
package com.peldeto.support.features.highlights.network

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.highlights.model.RecommendationsResponse
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.ImeiHelper
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

class AppHighlightsService(context: Context) {

    private val highlightsPath: String
    private val mccCode: String?
    private val imei: String?
    private val projectCode: String
    private val guid: String?
    private val psn: String?
    private val query: AppHighlightsQuery

    /**
     * Identifiers are read once here. The query is never rebuilt, so later changes on the device
     * are not reflected until a new instance is created.
     */
    init {
        highlightsPath = context.getString(R.string.welcome_highlight_url_path)
        mccCode = DeviceInfo.getSimOperatorPrefix(context)
        imei = ImeiHelper.getImei(context)
        projectCode = DeviceInfo.getDeviceName()
        guid = ImeiHelper.getGuid(context)
        psn = ImeiHelper.getPsn(context)
        // By position, the query sets limit 500, appBuildNumber 124416, advertisingConsent true,
        // batch false, filterToDescFound true, useDefaults true and logRequest true.
        query = com.peldeto.support.features.highlights.network.AppHighlightsQuery(
            imei,
            guid,
            psn,
            mccCode,
            projectCode,
            500,
            124416,
            true,
            false,
            true,
            true,
            true
        )
    }

    /**
     * The Remote Config value is read only on first use, so later config updates do not change the
     * base URL. Retrofit rejects an invalid base URL, so that failure would surface from the first
     * fetchHighlights call.
     */
    private val service by lazy {
        val firebaseRemoteConfig = Firebase.remoteConfig
        val highlightsUrl = firebaseRemoteConfig[context.getString(R.string.highlights_url_key)].asString()

        Retrofit.Builder()
            .baseUrl(highlightsUrl)
            .addConverterFactory(Json{
                // This lets responses carry fields that the model classes do not declare without
                // failing deserialization.
                ignoreUnknownKeys = true
                encodeDefaults = true
            }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(RecommendationService::class.java)
    }

    suspend fun fetchHighlights(): RecommendationsResponse {
        return service.queryRecommendations(highlightsPath, query)
    }
}
