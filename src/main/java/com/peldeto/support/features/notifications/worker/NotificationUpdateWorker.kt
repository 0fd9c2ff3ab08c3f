/*
 * Sweeps stored notifications in one pass: expired ones are deleted, and due ones are flagged as
 * notified and saved back.
 */
package com.peldeto.support.features.notifications.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.peldeto.support.features.notifications.db.NotificationsRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationUpdateWorker(ctx: Context, params: WorkerParameters)
    : CoroutineWorker(ctx, params), KoinComponent {

    private val repository: NotificationsRepository by inject()

    override suspend fun doWork(): Result {
        return try {
            repository.loadAll().forEach {
                // Expiry wins, so a notification that is both expired and due is deleted, not
                // marked.
                if (it.isExpired()) {
                    repository.deleteAsync(it)
                } else if (it.isDue()) {
                    it.setNotified(true)
                    repository.updateAsync(it)
                }
            }

            Result.success()

        } catch (e : Throwable) {
            // Any error returns failure, which WorkManager does not retry.
            Result.failure()
        }
    }
}
