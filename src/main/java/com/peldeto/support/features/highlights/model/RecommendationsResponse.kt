/*
 * Wraps a list of recommendations with a consent flag.
 */
package com.peldeto.support.features.highlights.model

import kotlinx.serialization.Serializable

@Serializable
data class RecommendationsResponse(
    val result: List<Recommendation>,
    val uepConsent: Boolean,
)
