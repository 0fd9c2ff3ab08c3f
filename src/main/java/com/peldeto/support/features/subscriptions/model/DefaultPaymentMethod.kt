/*
 * Serializable pair of a payment method id and its type string.
 */
package com.peldeto.support.features.subscriptions.model

import kotlinx.serialization.Serializable

@Serializable
data class DefaultPaymentMethod(
    val id : String,
    val paymentMethodType : String
)
