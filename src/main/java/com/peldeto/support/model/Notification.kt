/*
 * Describes a serializable notification with optional title, message, link and options, plus its
 * type, read state, id and timestamp.
 */
package com.peldeto.support.model

import java.io.Serializable

class Notification(
    val title: String?,
    val message: String?,
    val link: String?,
    val type: NotificationType,
    val isSilent: Boolean? = true,
    var isRead: Boolean,
    var notificationId: String,
    val optionsArray: List<String>? = null,
    var time: Long
) : Serializable {

    enum class NotificationType(val value: Int) {
        LINK(1),
        QUESTION(2),
        ACTIVITYLINK(3),
        INTERNAL_ACTIVITY_LINK(4),
        QUESTION_SPINNER(5),
        MAGIC_LING(6);

        companion object {
            /**
             * Built once from every constant, keyed by its integer code.
             */
            private val map = values().associateBy(NotificationType::value)
            /**
             * Returns null for any code that matches no constant, for example fromInt(7).
             */
            fun fromInt(type: Int) = map[type]
        }
    }
}
