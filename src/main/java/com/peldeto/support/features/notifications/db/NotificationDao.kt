/*
 * Declares the Room queries over the notifications table, with suspend variants for coroutine
 * callers and blocking ones for the insert-or-update transaction, which looks a row up by
 * identifier and then inserts or rewrites it. List queries return rows newest first by creation
 * time. The LiveData queries emit again when the table changes.
 */
package com.peldeto.support.features.notifications.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.peldeto.support.features.notifications.entity.NotificationEntity

@Dao
interface NotificationDao {

    @Insert
    suspend fun insertEntity(notificationEntity: NotificationEntity): Long

    /**
     * Blocking twin of insertEntity, called from insertOrUpdate; returns the new row id.
     */
    @Insert
    fun insert(notificationEntity: NotificationEntity): Long

    @Update
    suspend fun updateEntity(notificationEntity: NotificationEntity)

    @Update
    fun updateEntityNow(notificationEntity: NotificationEntity)

    @Delete
    suspend fun deleteEntity(notificationEntity: NotificationEntity)

    @Query("UPDATE ${NotificationSchema.TABLE_NAME} SET ${NotificationSchema.Column.SEEN} = 1 WHERE ${NotificationSchema.Column.ID} = :id")
    suspend fun setPreviewAsSeen(id: Long)

    /**
     * All ids go in one statement; an empty list matches no rows.
     */
    @Query("UPDATE ${NotificationSchema.TABLE_NAME} SET ${NotificationSchema.Column.SEEN} = 1 WHERE ${NotificationSchema.Column.ID} IN (:ids)")
    suspend fun setAllAsSeen(ids: List<Long>)

    @Query("DELETE FROM ${NotificationSchema.TABLE_NAME} WHERE ${NotificationSchema.Column.IDENTIFIER} = :identifier")
    fun deleteByIdentifier(identifier: String)

    // Inserts a new notification, or replaces an older stored one while keeping its id and seen state
    @Transaction
    fun insertOrUpdate(notification: NotificationEntity): Long? {
        // Returns the new row id only on insert, while an update and an ignored stale copy both
        // give null. Example: with stored revision 3, an incoming 3 writes nothing and gives null,
        // and an incoming 4 rewrites the row and gives null.
        val existingNotification = getByIdentifier(notification.identifier)
        // A missing row is inserted. An existing one is replaced only when the incoming revision
        // is strictly newer, so equal or older copies are ignored.
        if (existingNotification == null) {
            return insert(notificationEntity = notification)
        } else if (existingNotification.revision < notification.revision) {
            updateEntityNow(notification.copy(existingNotification.id, hasBeenSeen = existingNotification.hasBeenSeen))
        }
        return null
    }

    /**
     * With no ORDER BY, if several rows share an identifier, any one of them may be returned.
     */
    @Suppress("unused")
    @Query("SELECT * FROM ${NotificationSchema.TABLE_NAME} WHERE ${NotificationSchema.Column.IDENTIFIER} = :identifier LIMIT 0, 1")
    fun getByIdentifier(identifier: String): NotificationEntity?

    @Query("SELECT * FROM ${NotificationSchema.TABLE_NAME} ORDER BY ${NotificationSchema.Column.CREATED_AT} DESC")
    suspend fun loadAll(): MutableList<NotificationEntity>

    @Query("SELECT * FROM ${NotificationSchema.TABLE_NAME} ORDER BY ${NotificationSchema.Column.CREATED_AT} DESC")
    fun observeAll(): LiveData<MutableList<NotificationEntity>>

    /**
     * Emits the newest unseen notification, or null once every row is seen.
     */
    @Query("SELECT * FROM ${NotificationSchema.TABLE_NAME} WHERE ${NotificationSchema.Column.SEEN} = 0 ORDER BY ${NotificationSchema.Column.CREATED_AT} DESC LIMIT 0, 1")
    fun observeNotifications(): LiveData<NotificationEntity?>

    /**
     * Counts seen and unseen rows alike.
     */
    @Query("SELECT COUNT(*) FROM ${NotificationSchema.TABLE_NAME}")
    fun getCount(): LiveData<Long>
}
