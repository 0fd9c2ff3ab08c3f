/*
 * Wraps NotificationDao so storage failures are logged and recorded in Crashlytics instead of
 * reaching callers, returning fallback values where a result is expected. Reads and LiveData
 * observers pass straight through. The suspend methods suit coroutine callers, while
 * insertOrUpdate, deleteByIdentifier and getIdByIdentifier block the calling thread.
 */
package com.peldeto.support.features.notifications.db

import androidx.lifecycle.LiveData
import kotlin.coroutines.cancellation.CancellationException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.notifications.entity.NotificationEntity
import com.peldeto.support.utils.Logger

class NotificationsRepository(
    private val notificationDao: NotificationDao
) {

    /**
     * Returns the new row id, or 0L when the insert threw.
     */
    suspend fun insertAsync(notificationEntity: NotificationEntity): Long{
        return try {
            notificationDao.insertEntity(notificationEntity)
        } catch (ex: Exception) {
            Logger.warn(TAG, "Failed to insert NotificationEntity!", ex)
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to insert NotificationEntity!")
                recordException(ex)
            }
            0L
        }
    }

    /**
     * Exceptions other than cancellation are logged and recorded but never rethrown, so the caller cannot tell whether the
     * update ran.
     */
    suspend fun updateAsync(notificationEntity: NotificationEntity) {
        try {
            notificationDao.updateEntity(notificationEntity)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Logger.warn(TAG, "Failed to update NotificationEntity!", ex)
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to update NotificationEntity!")
                recordException(ex)
            }
        }
    }

    /**
     * Cancellation is rethrown so the coroutine still stops, and any other failure is logged and
     * swallowed.
     */
    suspend fun deleteAsync(notificationEntity: NotificationEntity) {
        try {
            notificationDao.deleteEntity(notificationEntity)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Logger.warn(TAG, "Failed to delete NotificationEntity!", ex)
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to delete NotificationEntity!")
                recordException(ex)
            }
        }
    }

    /**
     * Marks one row by id; an id with no row changes nothing and raises no error.
     */
    suspend fun setPreviewAsSeen(id: Long) {
        try {
            notificationDao.setPreviewAsSeen(id)
        } catch (ex: Exception) {
            Logger.warn(TAG, "Failed to update preview (set as seen)!", ex)
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to update preview (set as seen)!")
                recordException(ex)
            }
        }
    }

    /**
     * The log entry here carries no exception, though Crashlytics still records it.
     */
    suspend fun setNotificationsAsSeen(ids: List<Long>) {
        try {
            notificationDao.setAllAsSeen(ids)
        } catch (ex: Exception) {
            Logger.warn(TAG, "Failed to update list of notifications (set as seen)!")
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to update list of notifications (set as seen)!")
                recordException(ex)
            }
        }
    }

    /**
     * Read and observe calls are not wrapped, so their exceptions reach the caller.
     */
    suspend fun loadAll() = notificationDao.loadAll()

    fun observeAll() = notificationDao.observeAll()

    fun observeNotifications() = notificationDao.observeNotifications()

    fun getCount() = notificationDao.getCount()

    /**
     * Runs the DAO transaction on the calling thread and passes on its result: the new row id on
     * insert, null on update or skip, and 0L if it threw.
     */
    fun insertOrUpdate(notification: NotificationEntity): Long? {
        return try {
            notificationDao.insertOrUpdate(notification)
        } catch (ex: Exception) {
            Logger.warn(TAG, "Failed to insert or update notificationEntity!", ex)
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to insert or update notificationEntity!")
                recordException(ex)
            }
            0L
        }
    }

    /**
     * Catches every Throwable and reports only to Crashlytics, attaching the identifier as a
     * custom key, with no Logger entry.
     */
    fun deleteByIdentifier(identifier: String) {
        try {
            notificationDao.deleteByIdentifier(identifier)
        } catch (ex: Throwable) {
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to delete notification with identifier")
                setCustomKey("identifier", identifier)
                recordException(ex)
            }
        }
    }

    /**
     * Gives 0L both when no row has this identifier and when the query fails, so the two cases
     * look alike.
     */
    fun getIdByIdentifier(identifier: String): Long {
        return try {
            notificationDao.getByIdentifier(identifier)?.id ?: 0L
        } catch (ex: Throwable) {
            0L
        }
    }

    companion object {
        /**
         * Simple class name used as the Logger tag.
         */
        private val TAG = NotificationsRepository::class.java.simpleName
    }
}
