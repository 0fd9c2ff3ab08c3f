/*
 * Serializable category label; the icon URL may be omitted from input and then defaults to null.
 */
package com.peldeto.support.features.userguide.model

import kotlinx.serialization.Serializable

@Serializable
data class UserGuideCategoryName(
    val name: String,
    val iconUrl: String? = null,
)
