/*
 * Serializable warranty document: heading, content and name text plus its countries, each read
 * from a same-named JSON key.
 */
package com.peldeto.support.features.warranty.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarrantyDocument(
    @SerialName("heading") val heading: String,
    @SerialName("content") val content: String,
    @SerialName("name") val name: String,
    @SerialName("countries") val countries: List<Country>,
)
