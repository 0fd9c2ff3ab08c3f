/*
 * Serializable UserGuideItem carrying a titled text; only the internal name may be null.
 */
package com.peldeto.support.features.userguide.model

import kotlinx.serialization.Serializable

@Serializable
data class UserGuideTip(
    val type: String,
    val internalName: String?,
    val title: String,
    val text: String
) : UserGuideItem()
