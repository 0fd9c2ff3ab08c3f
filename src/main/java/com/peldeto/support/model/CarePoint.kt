/*
 * Describes a care location with its contact details, map position and opening hours. Each hour
 * entry pairs a list of day numbers with one opening time and one closing time.
 */
package com.peldeto.support.model

import com.google.android.gms.maps.model.LatLng

class CarePoint(
        val index: Int,
        val name: String,
        val address: String?,
        val addressSummary: String?,
        val phone: String?,
        val location: LatLng,
        val openingHours: OpeningHours,
        val url: String?
) {
    class OpeningHours(val perDays: List<PerDay>) {
        class PerDay(val days: ArrayList<Int>, val opening: String, val closing: String) {
            /**
             * Returns true when both time strings are equal, whatever the days are; the strings
             * are compared exactly, so "9:00" and "09:00" differ.
             */
            fun timesMatchWith(perDay: PerDay): Boolean {
                return (this.opening == perDay.opening) && (this.closing == perDay.closing)
            }
        }
    }
}
