/*
 * Describes one stored payment method for kotlinx.serialization; all nine fields are non-nullable,
 * and expiry month and year are kept as separate strings rather than numbers.
 */
package com.peldeto.support.features.subscriptions.model

import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethod(
    val brand: String,
    val expiryMonth: String,
    val expiryYear: String,
    val holderName: String,
    val id: String,
    val lastFour: String,
    val name: String,
    val supportedShopperInteractions: List<String>,
    val type: String
)
