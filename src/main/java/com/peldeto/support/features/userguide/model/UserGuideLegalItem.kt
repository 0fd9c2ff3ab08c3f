/*
 * Serializable UserGuideItem holding a legal body text; its internal name, disclaimers and image
 * URL may be null.
 */
package com.peldeto.support.features.userguide.model

import kotlinx.serialization.Serializable

@Serializable
data class UserGuideLegalItem(
    val type: String,
    val internalName: String?,
    val body: String,
    val disclaimers: String?,
    val imageUrl: String?
) : UserGuideItem()
