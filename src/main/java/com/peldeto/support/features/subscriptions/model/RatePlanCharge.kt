/*
 * Holds one rate plan charge for kotlinx.serialization; only currency and price are required, and
 * every other field defaults to null.
 */
package com.peldeto.support.features.subscriptions.model

import java.math.BigDecimal
import kotlinx.serialization.Serializable
import v2.BigDecimalSerializer

/**
 * Price needs BigDecimalSerializer because kotlinx.serialization has no built-in serializer for
 * BigDecimal.
 */
@Serializable
data class RatePlanCharge(
  val id: String? = null,
  val originalChargeId: String? = null,
  val productRatePlanChargeId: String? = null,
  val number: String? = null,
  val name: String? = null,
  val type: String? = null,
  val model: String? = null,
  val pricingSummary: String? = null,
  val currency: String,
  @Serializable(with = BigDecimalSerializer::class)
  val price: BigDecimal,
  val description: String? = null,
)
