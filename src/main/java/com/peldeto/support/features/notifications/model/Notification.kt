/*
 * Models a serializable notification with text, link, type, read state, id and timestamp. Equality
 * and hashing rest on the id and time together, and hasNotExpired checks the timestamp's age
 * against a window the caller passes in.
 */
package com.peldeto.support.features.notifications.model

import java.util.Objects
import kotlinx.serialization.Serializable

@Serializable
data class Notification (val title: String?,
                         val message: String?,
                         val link: String?,
                         val type: NotificationType,
                         val isSilent: Boolean? = true,
                         var isRead: Boolean,
                         var notificationId: String,
                         var time: Long) {
    enum class NotificationType(val value: Int) {
        LINK(1),
        QUESTION(2),
        ACTIVITYLINK(3),
        INTERNAL_ACTIVITY_LINK(4);
        companion object {

            /**
             * Codes with no matching entry are absent from this map, so fromInt returns null for
             * them, for example fromInt(5).
             */
            private val map = values().associateBy(NotificationType::value)
            fun fromInt(type: Int) = map[type]
        }
    }

    /**
     * Two notifications are equal when they share the same id and time.
     */
    override fun equals(other: Any?): Boolean {
        if (other?.javaClass != this.javaClass) return false

        other as Notification

        if (this.notificationId == (other as Notification).notificationId && this.time == other.time) return true

        // Objects that differ in id or time fall back to reference equality, so hashCode, built
        // from id and time, stays consistent with equals.
        return super.equals(other)
    }

    /**
     * True when time is no older than the window, e.g. with a 60000 ms window, a time 30000 ms ago
     * passes and one 90000 ms ago fails.
     */
    fun hasNotExpired(availabilityInMillis: Long): Boolean = (time >= System.currentTimeMillis() - availabilityInMillis)

    override fun hashCode(): Int = Objects.hash(notificationId, time)
}
