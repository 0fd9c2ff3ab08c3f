/*
 * Serializable response whose single field, isRegistered, is a nullable Boolean.
 */
package com.peldeto.support.features.preview.model

import kotlinx.serialization.Serializable

@Serializable
data class PreviewOTAResponse(
	val isRegistered: Boolean?,
)
