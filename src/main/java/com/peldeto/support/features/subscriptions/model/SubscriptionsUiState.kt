/*
 * Screen state pairing display subscriptions with the payment method; seedsOfTomorrowAvailable
 * stays false unless set.
 */
package com.peldeto.support.features.subscriptions.model

data class SubscriptionsUiState(
    val subscriptions: List<SubscriptionUi>,
    val paymentMethod: PaymentMethod,
    val hmdChargeData: HmdChargeData?,
    val seedsOfTomorrowAvailable: Boolean = false
)
