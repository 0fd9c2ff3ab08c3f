/*
 * UserGuideItem subtype for serialization: type and heading are always present, and the other four
 * text fields may be null.
 */
package com.peldeto.support.features.userguide.model

import kotlinx.serialization.Serializable

@Serializable
data class UserGuideTopicItem(
    val type: String,
    val heading: String,
    val introduction: String?,
    val steps: String?,
    val disclaimers: String?,
    val imageUrl: String?
) : UserGuideItem()
