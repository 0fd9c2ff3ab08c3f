/*
 * Groups one account's details, contacts, stored payment methods, subscriptions, invoices and
 * payments with a success flag as one serializable record.
 */
package com.peldeto.support.features.subscriptions.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless every field is present.
 */
@Serializable
data class AccountSummary(
    val basicInfo: BasicInfo,
    val billToContact: Contact,
    val soldToContact: Contact,
    val storedPaymentMethods: List<PaymentMethod>,
    val subscriptions: List<Subscription>,
    val invoices: List<Invoice>,
    val payments: List<Payment>,
    val success: Boolean
)
