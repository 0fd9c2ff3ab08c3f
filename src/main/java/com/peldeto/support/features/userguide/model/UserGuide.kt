package com.peldeto.support.features.userguide.model

import kotlinx.serialization.Serializable

/** Represents a user guide for a product, split into categories. */
@Serializable
data class UserGuide(
    val title: String,
    val productName: String,
    val heroImageUrl: String?,
    val categories: List<UserGuideCategory>,
    val androidVersion: String?,
)
