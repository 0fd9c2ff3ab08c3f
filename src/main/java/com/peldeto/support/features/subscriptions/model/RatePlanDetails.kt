/*
 * Models a rate plan record for kotlinx.serialization: id, productId and price must be present,
 * and every other field falls back to null when missing.
 */
package com.peldeto.support.features.subscriptions.model

import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import v2.BigDecimalSerializer

@Serializable
data class RatePlanDetails(
    val id: String,
    val productId: String,
    val productName: String? = null,
    val productSku: String? = null,
    val productRatePlanId: String? = null,
    val ratePlanName: String? = null,
    @Serializable(with = BigDecimalSerializer::class)
    val price: BigDecimal,
    val priceFormatted: String? = null,
    @SerialName("image_thumbnail") val imageThumbnail: ImageThumbnail? = null,
    val ratePlanCharges: List<RatePlanCharge>? = null
)
