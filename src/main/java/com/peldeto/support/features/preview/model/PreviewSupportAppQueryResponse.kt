/*
 * Preview status reply decoded through kotlinx.serialization.
 */
package com.peldeto.support.features.preview.model

import kotlinx.serialization.Serializable

/**
 * Only the two nullable strings may be absent when decoding; every other field is required.
 */
@Serializable
data class PreviewSupportAppQueryResponse(
    val current_OS_version: String? = null,
    val current_OTA_status: String? = null,
    val OTA_available: Boolean,
    val registrationAvailable: Boolean,
    val registrationStatus: Boolean,
    val model: String,
    val internalTester: Boolean
)
