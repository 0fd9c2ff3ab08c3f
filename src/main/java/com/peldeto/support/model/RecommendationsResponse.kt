/*
 * Pairs a list of recommendations with the uepConsent flag.
 */
package com.peldeto.support.model

data class RecommendationsResponse(
    val result: List<Recommendation>,
    val uepConsent: Boolean
)
