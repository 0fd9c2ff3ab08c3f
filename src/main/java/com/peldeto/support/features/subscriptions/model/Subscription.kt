/*
 * Holds one subscription record for serialization, with every field except id optional and
 * defaulting to null.
 */
package com.peldeto.support.features.subscriptions.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer fills absent optional keys with null and fails decoding if id is
 * missing; the nested rate plan and charge types must also be serializable.
 */
@Serializable
data class Subscription(
    val id: String,
    val accountName: String? = null,
    val subscriptionNumber: String? = null,
    val ratePlans: List<RatePlan>? = null,
    val subscriptionStartDate: String? = null,
    val autoRenew: Boolean? = null,
    val termStartDate: String? = null,
    val status: String? = null,
    val termType: String? = null,
    val showCancelButton: Boolean? = null,
    val currentCancellationScenario: String? = null,
    val currentCancellationScenarioCode: String? = null,
    val hmdChargeData: HmdChargeData? = null,
    val hmdMobileCurrentStatus: HmdMobileCurrentStatus? = null
)
