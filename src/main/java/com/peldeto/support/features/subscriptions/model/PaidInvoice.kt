/*
 * Serializable pairing of an invoice id and number with a BigDecimal applied payment amount.
 */
package com.peldeto.support.features.subscriptions.model

import java.math.BigDecimal
import kotlinx.serialization.Serializable
import v2.BigDecimalSerializer

/**
 * Unlike Invoice, no field here is nullable or defaulted, so decoding needs every one.
 */
@Serializable
data class PaidInvoice(
    val invoiceId: String,
    val invoiceNumber: String,
    @Serializable(with = BigDecimalSerializer::class)
    val appliedPaymentAmount: BigDecimal
)
