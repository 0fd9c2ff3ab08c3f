/*
 * Serializable record of the next billing date and next payment amount, both raw and formatted,
 * all optional.
 */
package com.peldeto.support.features.subscriptions.model

import java.math.BigDecimal

import kotlinx.serialization.Serializable

import org.threeten.bp.LocalDate

import v2.BigDecimalSerializer
import v2.LocalDateSerializer

/**
 * Absent fields decode to null; the date and amount use custom serializers.
 */
@Serializable
data class HmdChargeData(
      @Serializable(with = LocalDateSerializer::class)
      val nextBillingDate: LocalDate? = null,
      @Serializable(with = BigDecimalSerializer::class)
      val nextPayment: BigDecimal? = null,
      val nextPaymentFormatted: String? = null


)
