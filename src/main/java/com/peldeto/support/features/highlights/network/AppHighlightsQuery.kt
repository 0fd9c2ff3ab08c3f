/*
 * A serializable set of device identifiers and request options that AppHighlightsService sends
 * with each highlights query. The identifier fields may be null.
 */
package com.peldeto.support.features.highlights.network

import kotlinx.serialization.Serializable

@Serializable
data class AppHighlightsQuery(
    val imei: String?,
    val guid: String?,
    val psn: String?,
    val mcc: String?,
    val projectCode: String,
    val limit: Int,
    val appBuildNumber: Int,
    val advertisingConsent: Boolean,
    val batch: Boolean,
    val filterToDescFound: Boolean,
    val useDefaults: Boolean,
    val logRequest: Boolean
)
