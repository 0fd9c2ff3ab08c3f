/*
 * Serializable request with nullable imei, network and country, and a non-null Int appBuildNumber.
 */
package com.peldeto.support.features.preview.model

import kotlinx.serialization.Serializable

@Serializable
data class PreviewRegisterRequest(
	val imei: String?,
	val network: String?,
	val country: String?,
	val appBuildNumber: Int
)
