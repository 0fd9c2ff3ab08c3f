/*
 * Display form of one subscription, with text fields ready to show and its rate plans.
 */
package com.peldeto.support.features.subscriptions.model

data class SubscriptionUi(
    val id: String,
    val subscriptionNumber: String,
    val ownerName: String,
    val subtitle: String,
    val imageUrl: String?,
    val status: String?,
    val subscriptionStartDate: String,
    val ratePlans: List<RatePlanUi>,
    val hmdChargeData: HmdChargeData? = null,
    val hmdMobileCurrentStatus: HmdMobileCurrentStatus? = null
)
