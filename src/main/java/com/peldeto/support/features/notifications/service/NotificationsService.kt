package com.peldeto.support.features.notifications.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.notifications.db.NotificationsRepository
import com.peldeto.support.features.notifications.model.Notification
import com.peldeto.support.features.notifications.model.NotificationBuilder
import com.peldeto.support.features.notifications.model.NotificationType
import com.peldeto.support.utils.Logger
import app.analytics.events.NotificationAnalytics
import kotlinx.coroutines.runBlocking
import org.threeten.bp.Instant

class NotificationsService(
    private val context: Context,
    private val repository: NotificationsRepository
) {
    /**
     * Legacy message: always stored, but shown only when data has "isSilent" and it isn't "true"
     * (case-insensitive). A missing key means stored but never shown.
     */
    private fun createOldNotification(mensaje: RemoteMessage, type: NotificationType) {
        try {
            val entity = NotificationBuilder.parseOldNotification(mensaje.data, type, context)
            // Blocks the calling thread until the insert finishes, because the system notification
            // needs the row id.
            runBlocking {
                val notificationId = repository.insertAsync(entity)
                mensaje.data["isSilent"]?.let { isSilent ->
                    if (!isSilent.toBoolean()) {
                        showSystemNotification(
                            notificationId,
                            entity.content.title,
                            entity.content.text
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger.warn("NotificationsService", "Could not parse RemoteMessage $type with data: ${mensaje.data}", e)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Could not parse RemoteMessage!")
            crashlytics.recordException(e)
        }
    }

    private fun createNotification(
        massage: RemoteMessage,
        it: String
    ) {
        try {
            val entity = NotificationBuilder.parseNotification(massage.data)
            // Expired messages are dropped. Messages whose start is still ahead are stored
            // inactive and not shown. Messages inside the window are shown only when stored and in
            // "Push" mode.
            if (entity.endTime.isBefore(Instant.now())) {
                Logger.info("NotificationsService", "Received notification but the end time is in the past, not saving")
            } else if (entity.startTime.isAfter(Instant.now())) {
                entity.isActive = false
                repository.insertOrUpdate(entity)
            } else {
                val id = repository.insertOrUpdate(entity)
                // A null id from insertOrUpdate means nothing is shown or tracked.
                if (id != null) {
                    if (entity.preview.previewType == "Push") {
                        AnalyticsRepository.instance.postEvent(NotificationAnalytics.trackItemReceive(entity.identifier))
                        showSystemNotification(
                            id,
                            entity.content.title,
                            entity.content.text
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger.warn("NotificationsService", "Could not parse RemoteMessage ${it} with data: ${massage.data}.", e)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Could not parse RemoteMessage!")
            crashlytics.recordException(e)
        }
    }

    /**
     * notificationId becomes the system notification id via toInt(), so values past Int range wrap
     * (2^32 + 5 becomes 5). deleteNotification truncates the same way, so cancels still match.
     */
    private fun showSystemNotification(notificationId: Long, title: String, subtitle: String) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only the app-wide switch is checked here; a disabled channel is left to the system.
        if (!notificationManager.areNotificationsEnabled()) {
            Logger.info("NotificationsService", "Not showing notification, disabled from calling package")
            return
        }

        try {
            // The details screen gets the stored row id through this deep-link argument.
            val bundle = Bundle().apply {
                putLong("notification_id", notificationId)
            }
            val pendingIntent = NavDeepLinkBuilder(context)
                .setGraph(R.xml.nav_main)
                .setDestination(R.id.notification_details)
                .setArguments(bundle)
                .createPendingIntent()
            val notification =
                NotificationCompat.Builder(
                    context,
                    "support_app"
                )
                    .setSmallIcon(R.drawable.ic_stat_crisis_alert)
                    .setOnlyAlertOnce(true)
                    .setContentTitle(title)
                    .setContentText(subtitle)
                    .setColor(ContextCompat.getColor(context, R.color.primary))
                    .setContentIntent(pendingIntent)

            // The channel id must match the one passed to the builder above. Re-creating an
            // existing channel keeps its original importance, lights and vibration, so changes
            // here won't reach existing installs.
            val channel = NotificationChannel(
                "support_app",
                "Support notifications channel",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                enableLights(true)
                lightColor = Color.BLUE
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(channel)
            // Reusing an id replaces that notification; setOnlyAlertOnce keeps the update silent.
            notificationManager.notify(notificationId.toInt(), notification.build())
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Failed to show system notification!")
            crashlytics.recordException(e)
        }
    }

    /**
     * Messages without "type" are ignored. "NEWS" and "QUESTION" match in any case, and the
     * original casing is passed on. Any other value is parsed as a number. A non-numeric value
     * throws and is reported below. Unknown numbers are ignored.
     */
    fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            remoteMessage.data["type"]?.let {
                when (it.uppercase()) {
                    "NEWS", "QUESTION" -> {
                        createNotification(remoteMessage, it)
                    }
                    else -> {
                        // Legacy numeric notification types
                        when (Notification.NotificationType.fromInt(it.toInt())) {
                            // LINK, ACTIVITYLINK and INTERNAL_ACTIVITY_LINK are all stored as
                            // NEWS.
                            Notification.NotificationType.LINK -> createOldNotification(
                                remoteMessage,
                                NotificationType.NEWS
                            )
                            Notification.NotificationType.QUESTION -> createOldNotification(
                                remoteMessage,
                                NotificationType.QUESTION
                            )
                            Notification.NotificationType.ACTIVITYLINK -> createOldNotification(
                                remoteMessage,
                                NotificationType.NEWS
                            )
                            Notification.NotificationType.INTERNAL_ACTIVITY_LINK -> createOldNotification(
                                remoteMessage,
                                NotificationType.NEWS
                            )
                            else -> {}
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.warn("NotificationsService", "Failed to handle incoming Firebase message!", e)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Failed to handle incoming Firebase message!")
            crashlytics.recordException(e)
        }
    }

    /**
     * Only clears shown notifications; stored rows stay.
     */
    fun clearNotifications() {
        try {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Failed to cancel notifications!")
            crashlytics.recordException(e)
        }
    }

    fun deleteNotification(remoteMessage: RemoteMessage) {
        val id = remoteMessage.data["deleteId"]
        if (id == null) {
            Logger.info("NotificationsService", "Could not parse deleteId from notification")
            return
        }

        // A result of 0 is taken to mean nothing to cancel. The row is deleted either way.
        // Failures here are not caught.
        val androidId = repository.getIdByIdentifier(id)
        if (androidId != 0L) {
            NotificationManagerCompat.from(context).cancel(androidId.toInt())
        }
        repository.deleteByIdentifier(id)
    }
}
