/*
 * Carries nine serializable per-service availability flags, each defaulting to false.
 */
package com.peldeto.support.features.block.model

import kotlinx.serialization.Serializable

/**
 * A key missing from decoded input takes its false default, so that service counts as unavailable.
 */
@Serializable
data class ServiceAvailability(
    val shop: Boolean = false,
    val insurances: Boolean = false,
    val appRecommendations: Boolean = false,
    val community: Boolean = false,
    val hmdMobile: Boolean = false,
    val simpleWarranty: Boolean = false,
    val careCenter: Boolean = false,
    val mySubscriptions: Boolean = false,
    val diagnostics: Boolean = false,
)
