/*
 * Serializable invoice record in which the number, due date, amount and balance may be null.
 */
package com.peldeto.support.features.subscriptions.model

import java.math.BigDecimal
import kotlinx.serialization.Serializable
import v2.BigDecimalSerializer

/**
 * BigDecimal has no built-in kotlinx serializer, so amount and balance name BigDecimalSerializer
 * explicitly.
 */
@Serializable
data class Invoice(
    val id: String,
    val invoiceNumber: String?,
    val invoiceDate: String,
    val dueDate: String?,
    @Serializable(with = BigDecimalSerializer::class)
    val amount: BigDecimal?,
    @Serializable(with = BigDecimalSerializer::class)
    val balance: BigDecimal?,
    val status: String
)
