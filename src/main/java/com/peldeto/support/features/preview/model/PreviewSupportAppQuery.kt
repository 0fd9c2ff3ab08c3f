/*
 * Bundles a device's IMEI, SDK string, build fingerprint and model for a preview support query,
 * serializable with kotlinx.serialization, and any of them may be null.
 */
package com.peldeto.support.features.preview.model

import kotlinx.serialization.Serializable

@Serializable
data class PreviewSupportAppQuery(
    val imei: String?,
    val deviceSDKString: String?,
    val deviceBuildFingerprint: String?,
    val deviceModel: String?
)
