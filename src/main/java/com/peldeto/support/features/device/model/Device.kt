/*
 * Holds one device's report as a serializable record of app and OS versions, hardware identifiers,
 * network and SIM details, consent flags, tokens and locale; only timestamp can change after
 * construction.
 */
package com.peldeto.support.features.device.model

import kotlinx.serialization.Serializable

/**
 * The kotlinx serializer treats timestamp as the only optional property: input that omits it
 * decodes to zero.
 */
@Serializable
data class Device(
    val appVersion: Int,
    val androidVersion: Int,
    val deviceSDKInt: Int,
    val deviceSDKString: String,
    val deviceModel: String,
    val deviceBuildFingerprint: String,
    val projectCode: String,
    val imeiConsent: Boolean,
    val marketingConsent: Boolean,
    val imei: String?,
    val imei2: String?,
    val guid: String?,
    val psn: String?,
    val skuid: String?,
    val serialNumber: String?,
    val networkCountryIso: String?,
    val networkOperator: String?,
    val simcardCountryIso: String?,
    val networkMCC: String?,
    val crmToken: String?,
    val token: String,
    val locale: String,
    var timestamp: Long = 0,
    val oldToken: String?)
