/*
 * Serializable store-credit record whose customerId maps to JSON key customer_id and whose amount
 * uses a BigDecimal serializer.
 */
package com.peldeto.support.features.myaccount.model

import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import v2.BigDecimalSerializer

@Serializable
data class CustomerId(
    val storeDomain: String,
    @SerialName("customer_id")
    val customerId: Int,
    @Serializable(with = BigDecimalSerializer::class)
    val storeCreditAmount: BigDecimal
)
