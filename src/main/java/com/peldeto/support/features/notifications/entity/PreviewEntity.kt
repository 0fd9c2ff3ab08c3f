/*
 * Holds a notification preview's title, description, type and promoted and seen flags. It is both
 * Parcelable for Android bundles and serializable, and the JSON key "promoted" fills previewType.
 */
package com.peldeto.support.features.notifications.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class PreviewEntity(
    val title: String,
    val description: String,
    @SerialName("promoted") val previewType: String,
    var isPromoted: Boolean = false,
    val hasBeenSeen: Boolean = false
): Parcelable
{

}
