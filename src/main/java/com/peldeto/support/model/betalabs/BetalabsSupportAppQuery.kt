/*
 * Groups four nullable device descriptors: IMEI, SDK string, build fingerprint, model.
 */
package com.peldeto.support.model.betalabs

data class BetalabsSupportAppQuery(
    val imei: String?,
    val deviceSDKString: String?,
    val deviceBuildFingerprint: String?,
    val deviceModel: String?
)
