/*
 * Holds an availability flag with an optional reason and end date, and turns the reason string
 * into a KnownReason and the date string into a Date.
 */
package com.peldeto.support.model

import java.text.SimpleDateFormat
import java.util.Date

data class ScreenReplacementResponse(
    val available: Boolean,
    val reason: String?,
    val enddate: String?
) {

    enum class KnownReason(val reason: String) {
        NOT_AVAILABLE("not available"),
        AVAILABLE("available"),
        EXPIRED("expired"),
        CONSUMED("consumed"),
        UNKNOWN("")
    }

    /**
     * Only the reason is lowercased before matching, so "Expired" gives EXPIRED; a null or
     * unmatched reason gives UNKNOWN.
     */
    fun getKnownReason(): KnownReason {
        return KnownReason.values().find {
            it.reason == reason?.lowercase()
        } ?: KnownReason.UNKNOWN
    }

    // Parsed on each access; null when missing or unparseable
    val parsedEndDate: Date?
        get() = enddate?.let {
            try {
                // A new formatter is built on each call and uses the default time zone; parse
                // ignores any text after a match.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it)
            } catch (e: Exception) {
                null
            }
        }
}
