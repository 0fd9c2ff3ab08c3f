/*
 * Carries one recommendation's text and links; trackingUrl and impressionId default to null, and
 * both numeric fields default to 0.
 */
package com.peldeto.support.model

data class Recommendation(
    val title: String,
    val description: String,
    val iconUrl: String,
    val url: String,
    val backgroundUrl: String?,
    val category: String?,
    val trackingUrl: String? = null,
    val impressionId: String? = null,
    val recommendType: Int? = 0,
    val recommendCategory: Int? = 0
)
