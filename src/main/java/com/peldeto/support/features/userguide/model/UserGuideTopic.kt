/*
 * Serializable user guide topic with name, code, remote id, an optional introduction and a list of
 * items whose entries may be null.
 */
package com.peldeto.support.features.userguide.model

import kotlinx.serialization.Serializable

@Serializable
data class UserGuideTopic(
    val name: String,
    val items: List<UserGuideItem?>,
    val code: String,
    val introduction: String?,
    val remoteId: String
)
