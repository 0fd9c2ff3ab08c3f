/*
 * Bundles device, language, country and SKU values into one kotlinx-serializable query object.
 */
package com.peldeto.support.features.carousel.model

import kotlinx.serialization.Serializable

@Serializable
data class HighlightQueryRequest(
    val deviceId: String,
    val language: String,
    val country: String,
    val skuId: String
)
