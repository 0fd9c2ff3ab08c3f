/*
 * Holds one account summary (identity, balance, last invoice and payment, status, default payment
 * method and invoice delivery choices) as a kotlinx.serialization record.
 */
package com.peldeto.support.features.subscriptions.model

import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import v2.BigDecimalSerializer

/**
 * The BigDecimal amounts go through BigDecimalSerializer, and legalEntity is read and written
 * under the key LegalEntity__c instead of its property name.
 */
@Serializable
data class BasicInfo(
    val id: String,
    val name: String,
    val accountNumber: String,
    @Serializable(with = BigDecimalSerializer::class)
    val balance: BigDecimal?,
    val lastInvoiceDate: String?,
    val lastPaymentDate: String?,
    @Serializable(with = BigDecimalSerializer::class)
    val lastPaymentAmount: BigDecimal?,
    val currency: String?,
    val status: String,
    val defaultPaymentMethod: DefaultPaymentMethod?,
    val batch: String?,
    val billCycleDay: Int,
    @SerialName("LegalEntity__c")
    val legalEntity: String?,
    val additionalEmailAddresses: List<String?>,
    val invoiceDeliveryPrefsEmail: Boolean,
    val invoiceDeliveryPrefsPrint: Boolean
)
