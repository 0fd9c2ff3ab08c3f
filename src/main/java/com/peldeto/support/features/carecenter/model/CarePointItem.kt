/*
 * Holds one care point's optional text details and makes them Parcelable, writing and reading the
 * five strings in one fixed order.
 */
package com.peldeto.support.features.carecenter.model

import android.os.Parcel
import android.os.Parcelable

data class CarePointItem(
    val name: String?,
    val address: String?,
    val phone: String?,
    val openingHours: String?,
    val website: String?
): Parcelable {

    /**
     * Must read the fields in the same order that writeToParcel writes them, or the values end up
     * in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(name)
            writeString(address)
            writeString(phone)
            writeString(openingHours)
            writeString(website)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when it rebuilds items from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CarePointItem> {
        override fun createFromParcel(parcel: Parcel): CarePointItem {
            return CarePointItem(parcel)
        }

        override fun newArray(size: Int): Array<CarePointItem?> {
            return arrayOfNulls(size)
        }
    }



}
