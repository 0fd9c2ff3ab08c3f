/*
 * Serializable request with a nullable IMEI, optional profileId and email defaulting to null, and
 * a required OTA flag.
 */
package com.peldeto.support.features.preview.model

import kotlinx.serialization.Serializable

@Serializable
data class PreviewOTARequest(
	val IMEI: String?,
	val profileId: String? = null,
	val email: String? = null,
	val OTA: Boolean
)
