/*
 * Holds a screen-replacement availability result for kotlinx.serialization and turns its raw
 * end-date and reason strings into a Date and a KnownReason on demand.
 */
package com.peldeto.support.features.warranty.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
data class ScreenReplacementResponse(
    val available: Boolean,
    val reason: String?,
    val enddate: String?,
) {
    /**
     * This is parsed again on each read, using the device's default locale and time zone; a
     * malformed or absent value yields null.
     */
    val parsedEndDate
        get() = enddate?.let {
            try {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(it)
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Matching ignores case independently of the device locale. A null or unrecognised reason maps to
     * UNKNOWN.
     */
    fun getKnownReason() = KnownReason.values()
        .firstOrNull { it.reason == reason?.lowercase(Locale.ROOT) } ?: KnownReason.UNKNOWN

    /**
     * These names are lowercase, so they can match the lowercased reason.
     */
    enum class KnownReason(val reason: String) {
        NOT_AVAILABLE("not available"),
        AVAILABLE("available"),
        EXPIRED("expired"),
        CONSUMED("consumed"),
        UNKNOWN("")
    }
}
