/*
 * Holds one notification's content: optional introduction, icon and image URLs, required headline
 * and body, and an optional call-to-action pair. It can be serialized with kotlinx.serialization
 * or passed between Android components as a Parcelable, where writeToParcel and CREATOR must
 * handle the seven strings in the same order.
 */
package com.peldeto.support.features.notifications.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ContentEntity(
    val introduction: String?,
    val iconUrl: String?,
    val imageUrl: String?,
    val headline: String,
    val body: String,
    val ctaText: String?,
    val ctaAction: String?,
) : Parcelable
{
    // Names the screens and the service use for the fields above.
    val title: String get() = headline
    val text: String get() = body
    // Both text and description return body.
    val description: String get() = body
    val subtitle: String? get() = introduction

    // Writes in constructor order, which createFromParcel reads back positionally; reordering
    // either side silently swaps fields.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(introduction)
        parcel.writeString(iconUrl)
        parcel.writeString(imageUrl)
        parcel.writeString(headline)
        parcel.writeString(body)
        parcel.writeString(ctaText)
        parcel.writeString(ctaAction)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android's Parcelable loading looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ContentEntity> = object : Parcelable.Creator<ContentEntity> {
            // The fourth and fifth reads use !!, so a parcel holding null for headline or body
            // throws NullPointerException.
            override fun createFromParcel(parcel: Parcel): ContentEntity {
                return ContentEntity(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<ContentEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
