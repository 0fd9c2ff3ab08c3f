/*
 * Serializable account snapshot holding the email, default payment method and subscriptions;
 * hmdChargeData becomes null when absent from input.
 */
package com.peldeto.support.features.subscriptions.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionData(
    val email: String,
    val defaultPaymentMethod: PaymentMethod,
    val hmdChargeData: HmdChargeData? = null,
    val subscriptions: List<Subscription>
)
