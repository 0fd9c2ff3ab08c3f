/*
 * Works out how much of a warranty period remains. The result is in months while at least one
 * whole month is left, and in days during the last partial month. getWarrantyStatus validates the
 * dates, counts whole months from start to end and from start to now, and falls back to
 * remainingDays only when the month difference is zero. Missing or reversed dates, a period
 * shorter than a month, or an expired warranty all give the (-1, -1) pair.
 */
package com.peldeto.support.utils

import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.temporal.ChronoUnit

class WarrantyHelper {
    companion object

    @get:JvmName("invalidDurationValue")
    private val invalidDuration: Pair<Int, Int> by lazy { Pair(-1, -1) }

    private fun daysBetween(start: LocalDate, end: LocalDate): Int =
        ChronoUnit.DAYS.between(start, end).toInt()

    private fun monthsBetween(start: LocalDate, end: LocalDate): Int =
        ChronoUnit.MONTHS.between(start, end).toInt()

    private fun getInvalidDuration(): Pair<Int, Int> = invalidDuration

    private fun remainingDays(
        startOffsetDateTime: OffsetDateTime?,
        endOffsetDateTime: OffsetDateTime?,
        currentOffsetDateTime: OffsetDateTime
    ): Int {
        // Dates are compared by calendar day only; times and offsets are dropped.
        val startDate = startOffsetDateTime?.toLocalDate() ?: return -1
        val endDate = endOffsetDateTime?.toLocalDate() ?: return -1

        if (startDate.isAfter(endDate)) {
            return -1
        }
        val overallDays = daysBetween(startDate, endDate)
        // This value counts the days from start to the current date, and the difference gives the
        // days left. For example, a 30-day span with 12 days elapsed returns 18.
        val remainingDays = daysBetween(startDate, currentOffsetDateTime.toLocalDate())

        return overallDays - remainingDays
    }

    // The first value marks the unit of the second: 2 for months, 1 for days, -1 when invalid.
    fun getWarrantyStatus(
        startOffsetDateTime: OffsetDateTime?,
        endOffsetDateTime: OffsetDateTime?,
        currentDate: OffsetDateTime
    ): Pair<Int, Int> {
        val warrantyStartDate = startOffsetDateTime?.toLocalDate() ?: return getInvalidDuration()
        val warrantyEndDate = endOffsetDateTime?.toLocalDate() ?: return getInvalidDuration()

        if (warrantyStartDate.isAfter(warrantyEndDate)) {
            return getInvalidDuration()
        }
        val overallMonths = monthsBetween(warrantyStartDate, warrantyEndDate)
        // A period shorter than one whole month is rejected outright.
        if (overallMonths == 0) {
            return getInvalidDuration()
        }
        // For example, a 24-month period with 14 whole months elapsed gives (2, 10); once the
        // current date passes the end, the value turns negative and falls through to the invalid
        // pair.
        val remainingMonths =
            overallMonths - monthsBetween(start = warrantyStartDate, end = currentDate.toLocalDate())
        if (remainingMonths > 0) {
            return Pair(2, remainingMonths)
        }
        if (remainingMonths == 0) {
            // With zero whole months left, the days to the end date decide the result; a negative
            // count means the end date has passed.
            val remainingDays = remainingDays(startOffsetDateTime, endOffsetDateTime, currentDate)
            if (remainingDays >= 0) {
                return Pair(1, remainingDays)
            }
        }
        return getInvalidDuration()
    }
}
