/*
 * Receives Firebase Cloud Messaging callbacks and routes each message. Braze and Freshchat get the
 * first chance to claim it. Otherwise the numeric "type" field selects one of three paths: a
 * session login (6), a notification deletion (99) or a notification to display. A displayed
 * notification is then reported with its "id" and the stored Firebase token on a background scope,
 * so the report never holds up message handling. On a token refresh, the token is stored and the
 * device record is rebuilt, but it is pushed to the backend only if remote config holds a CRM API
 * URL.
 */
package com.peldeto.support.features.firebase

import com.braze.push.BrazeFirebaseMessagingService
import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.BuildConfig
import com.peldeto.support.R
import com.peldeto.support.features.device.db.DeviceRepository
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.features.notifications.model.TrackNotification
import com.peldeto.support.features.notifications.network.FeedbackService
import com.peldeto.support.features.notifications.service.NotificationsService
import com.peldeto.support.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.threeten.bp.LocalDateTime
import session.LoginRepository

class HMDFirebaseMessagingService : FirebaseMessagingService(), KoinComponent {

    private val sessionStore: LoginRepository by inject()
    private val deviceRepository: DeviceRepository by inject()
    private val notificationsService: NotificationsService by inject()
    private val feedbackService: FeedbackService by inject()

    /**
     * The SupervisorJob keeps one failing tracking coroutine from cancelling the scope or its
     * sibling launches, and Dispatchers.Default keeps that network work off the thread that
     * delivers the callbacks.
     */
    private val serviceJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.Default + serviceJob)


    /**
     * Returns without touching the stored session when the payload has no "session" entry.
     * completeLogin runs only after saveSession returns normally, and the saved Session is stamped
     * with the device's local time.
     */
    private fun saveSessionFromMessage(remoteMessage: RemoteMessage) {
        val stringJSON = remoteMessage.data["session"] ?: return
        // getString throws if either token key is missing, as does malformed JSON. The catch then
        // leaves the stored session unchanged and skips completeLogin.
        try {
            val json = JSONObject(stringJSON)
            val token = json.getString("accessToken")
            val refreshToken = json.getString("refreshToken")
            val now = LocalDateTime.now()
            sessionStore.saveSession(Session(token, refreshToken, now))
            sessionStore.completeLogin()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().apply {
                log("CRM FCM login failed")
                recordException(e)
            }
            Logger.warn("Firebase Messaging Service", "Something failed with saving session!", e)
        }
    }

    /**
     * The coroutineScope with async and await behaves like a direct suspending call. The caller
     * waits for the submission, and any exception from submitTrackNotification reaches
     * trackNotification's catch.
     */
    private suspend fun sendRemoteMessageToCrm(messageId: String, firebaseToken: String) {
        coroutineScope {
            async {
                feedbackService.submitTrackNotification(
                    TrackNotification(
                        notificationId = messageId,
                        token = firebaseToken
                    )
                )
            }.await()
        }
    }

    /**
     * Steps run in a fixed order: the token is stored, the device is built from the repository,
     * and the token is passed to setFirebaseTokenExpired. Only after that is the device optionally
     * sent.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        deviceRepository.setFirebaseToken(token)
        val device = deviceRepository.createDevice()
        deviceRepository.setFirebaseTokenExpired(token)

        // remote config key of the CRM API URL
        val crmApiUrl = FirebaseRemoteConfig.getInstance().getValue(getString(R.string.crm_api_url)).asString()

        if (crmApiUrl.isNotEmpty()) {
            // runBlocking holds the callback thread until updateDevice finishes. When the URL is
            // empty, the device exists only locally.
            runBlocking {
                deviceRepository.updateDevice(device)
            }
        } else {
            Logger.debug("Firebase Messaging Service", "Not updating device just yet, crm api url = empty")
        }
    }

    /**
     * The returned Job is not kept by the caller. A missing "id" ends the coroutine early, and an
     * empty id or empty token skips the report without logging.
     */
    private fun trackNotification(remoteMessage: RemoteMessage): Job = serviceScope.launch {
        val messageId = remoteMessage.data["id"] ?: return@launch
        val firebaseToken = deviceRepository.firebaseToken

        if (messageId.isNotEmpty() && firebaseToken.isNotEmpty()) {
            try {
                sendRemoteMessageToCrm(messageId, firebaseToken)
                Logger.info("Firebase Messaging Service", "Track Notification completed.")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().apply {
                    log("Track Notification failed.")
                    recordException(e)
                }
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.info("Firebase Messaging Service", "Received message")
        // A missing or non-numeric "type" becomes 0 and falls to the display branch. For example,
        // "6" gives 6 and the session path, while "abc" gives 0 and a displayed notification.
        val action = remoteMessage.data["type"]?.toIntOrNull() ?: 0

        when {
            // Branches are tried top to bottom, so a message claimed by Braze or Freshchat never
            // reaches the type checks, even if it carries type 6 or 99.
            BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage) -> {
                // already handled by Braze
            }

            Freshchat.isFreshchatNotification(remoteMessage) -> {
                // If the message was sent from Freshchat
                Freshchat.handleFcmMessage(this, remoteMessage)
                Logger.info("Firebase Messaging Service", "Freshchat")
            }
            action == 6 -> {
                // save session with data from JSON
                Logger.info("Firebase Messaging Service", "Session update")
                saveSessionFromMessage(remoteMessage)
            }
            action == 99 -> {
                // delete notification
                Logger.info("Firebase Messaging Service", "Received notification deletion")
                notificationsService.deleteNotification(remoteMessage)
            }
            else -> {
                Logger.info("Firebase Messaging Service", "Notification")
                // show the notification when enabled in remote config or on beta builds
                if (FirebaseRemoteConfig.getInstance().getBoolean("notifications_view_visible")
                    || BuildConfig.BETA
                ) {
                    // Tracking starts only for notifications that are shown. When the remote
                    // config flag is off on a non-beta build, the message is neither displayed nor
                    // reported.
                    notificationsService.onMessageReceived(remoteMessage)
                    trackNotification(remoteMessage)

                }
            }
        }

    }
}
