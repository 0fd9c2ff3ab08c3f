/*
 * Serializable UserGuideItem pairing a title with text; every field is non-null.
 */
package com.peldeto.support.features.userguide.model

import kotlinx.serialization.Serializable

@Serializable
data class UserGuideLegalNotice(
    val type: String,
    val title: String,
    val text: String
) : UserGuideItem()
