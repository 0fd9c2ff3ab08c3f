/*
 * Serializable safety entry in a user guide: type and description are non-null strings, while the
 * internal name, heading and icon URL may be null.
 */
package com.peldeto.support.features.userguide.model

import kotlinx.serialization.Serializable

@Serializable
internal data class UserGuideForYourSafetyItem(
    val type: String,
    val internalName: String?,
    val heading: String?,
    val description: String,
    val iconUrl: String?,
): UserGuideItem()
