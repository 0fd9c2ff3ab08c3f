/*
 * Holds one recommended item's text, links and optional metadata.
 */
package com.peldeto.support.features.highlights.model

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be omitted when decoding; category, though nullable, has no
 * default.
 */
@Serializable
data class Recommendation(
    val title: String,
    val description: String,
    val iconUrl: String,
    val url: String,
    val category: String?,
    val recommendCategory: Long = 0,
    val PEGI: String? = null,
    val trackingUrl: String? = null,
    val backgroundUrl: String? = null,
)
