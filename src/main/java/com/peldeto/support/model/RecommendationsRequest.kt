/*
 * Groups the values of one recommendations request: five fields have no default and must be
 * passed, limit defaults to 10, batch to false and the other flags to true.
 */
package com.peldeto.support.model

data class RecommendationsRequest(
    val imei: String?,
    val mcc: String?,
    val projectCode: String,
    val limit: Int = 10,
    val appBuildNumber: Int?,
    val advertisingConsent: Boolean?,
    val batch: Boolean = false,
    val filterToDescFound: Boolean = true,
    val useDefaults: Boolean = true,
    val logRequest: Boolean = true
)
