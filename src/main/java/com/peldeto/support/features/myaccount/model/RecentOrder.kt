/*
 * Holds one recent order decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * Kotlin properties, with the creation date and tax-inclusive total each routed through its own
 * serializer.
 */
package com.peldeto.support.features.myaccount.model

import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.threeten.bp.LocalDateTime
import v2.BigDecimalSerializer
import v2.LocalDateTimeSerializer

/**
 * No property has a default, so decoding fails when any key is missing; sku and thumnail carry no
 * SerialName, so their JSON keys match those property names exactly.
 */
@Serializable
data class RecentOrder(
    @SerialName("hmd_order_number")
    val hmdOrderNumber: String,
    @SerialName("store_domain")
    val storeDomain: String,
    @SerialName("date_created")
    @Serializable(with = LocalDateTimeSerializer::class)
    val dateCreated: LocalDateTime,
    @SerialName("custom_status")
    val customStatus: String,
    @SerialName("status_id")
    val statusId: Int,
    @SerialName("customer_id")
    val customerId: Int,
    @SerialName("items_total")
    val itemsTotal: Int,
    @SerialName("items_shipped")
    val itemsShipped: Int,
    @SerialName("total_inc_tax")
    @Serializable(with = BigDecimalSerializer::class)
    val totalIncTax: BigDecimal,
    @SerialName("currency_code")
    val currencyCode: String,
    val sku: String,
    @SerialName("thumbnail_array")
    val thumbnailArray: List<String>,
    val thumnail: String
)
