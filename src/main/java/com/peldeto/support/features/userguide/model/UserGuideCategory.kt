package com.peldeto.support.features.userguide.model

import kotlinx.serialization.Serializable

/** Represents a category in a user guide. */
@Serializable
data class UserGuideCategory(
    val name: UserGuideCategoryName,
    val topics: List<UserGuideTopic>,
    val remoteId: String,
)
