/*
 * Maps a type string to a known notification type, ignoring case, and falls back to UNKNOWN when
 * nothing matches.
 */
package com.peldeto.support.features.notifications.model

enum class NotificationType(val value: String) {
    NEWS("news"),
    QUESTION("question"),
    UNKNOWN("unknown");

    companion object {
        fun fromString(str: String): NotificationType {
            return entries.find { it.value == str.lowercase() }
                ?: UNKNOWN
        }
    }
}
