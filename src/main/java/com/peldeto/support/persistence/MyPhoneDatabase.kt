/*
 * Room database at schema version 7 holding notification and highlight entities, with one DAO for
 * each. The type converters from both listed classes apply to every entity and DAO.
 */
package com.peldeto.support.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.peldeto.support.features.carousel.db.HighlightDao
import com.peldeto.support.features.carousel.model.Highlight
import com.peldeto.support.features.notifications.db.NotificationDao
import com.peldeto.support.features.notifications.db.NotificationTypeConverter
import com.peldeto.support.features.notifications.entity.NotificationEntity

/**
 * Raising version needs a matching Migration registered in the builder, or a destructive fallback
 * for that version.
 */
@Database(
    entities = [NotificationEntity::class, Highlight::class],
    version = 7,
    exportSchema = true
)
@TypeConverters(CommonConverters::class, NotificationTypeConverter::class)
abstract class MyPhoneDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao

    abstract fun highlightDao(): HighlightDao
}
