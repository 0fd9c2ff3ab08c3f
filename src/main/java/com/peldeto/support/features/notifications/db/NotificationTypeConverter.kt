/*
 * Lets Room store a NotificationType as its value string and turn a stored string back through
 * NotificationType.fromString.
 */
package com.peldeto.support.features.notifications.db

import androidx.room.TypeConverter
import com.peldeto.support.features.notifications.model.NotificationType

class NotificationTypeConverter {

    @Suppress("unused")
    @TypeConverter
    fun toString(type: NotificationType): String = type.value

    @TypeConverter
    fun fromString(value: String): NotificationType = NotificationType.fromString(value)
}
