/*
 * Holds one payment for kotlinx.serialization; only paidInvoices may be null, and dates stay plain
 * strings.
 */
package com.peldeto.support.features.subscriptions.model

import kotlinx.serialization.Serializable

@Serializable
data class Payment(
    val id: String,
    val status: String,
    val paymentType: String,
    val paidInvoices: List<PaidInvoice>?,
    val effectiveDate: String,
    val paymentNumber: String
)
