/*
 * Holds one product rate plan for kotlinx serialization; every field except price defaults to
 * null, so it may be absent from the input.
 */
package com.peldeto.support.features.subscriptions.model

import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import v2.BigDecimalSerializer

/**
 * productType and imageThumbnail read the keys "ProductType__c" and "image_thumbnail", and price
 * goes through BigDecimalSerializer; input without price fails to decode because that field has no
 * default.
 */
@Serializable
data class RatePlan(
    val productId: String? = null,
    val productName: String? = null,
    val productSku: String? = null,
    val productRatePlanId: String? = null,
    val ratePlanName: String? = null,
    @Serializable(with = BigDecimalSerializer::class)
    val price: BigDecimal,
    val detail: RatePlanDetails? = null,
    @SerialName("ProductType__c") val productType: String? = null
    ,@SerialName("image_thumbnail") val imageThumbnail: ImageThumbnail? = null
)
