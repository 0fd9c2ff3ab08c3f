/*
 * Routes Firebase Cloud Messaging callbacks: each incoming message goes either to the Freshchat
 * SDK or to the NotificationsService resolved from Koin. New push tokens are saved in private
 * shared preferences, then handed to Device and to Freshchat. The service keeps no state of its
 * own between callbacks.
 */
package com.peldeto.support.utils

import android.content.Context
import android.content.SharedPreferences

import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.SupportApplication
import com.peldeto.support.model.Device
import com.peldeto.support.features.notifications.service.NotificationsService
import org.koin.core.context.GlobalContext

/**
 * Custom FirebaseMessagingService.
 * The class filters Firebase notifications marked as freshchat message and forwards them to the freshchat api.
 * Other messages are shown as notifications when the notifications view is enabled.
 */
class HMDFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        AppLog.logger.log(AppLog.logger.defaultTag(), "Received message")
        if (Freshchat.isFreshchatNotification(remoteMessage)){
            Freshchat.handleFcmMessage(this, remoteMessage)
            AppLog.logger.log(AppLog.logger.defaultTag(), "Freshchat")
        } else {
            AppLog.logger.log(AppLog.logger.defaultTag(), "Notification")
            // A non-Freshchat message reaches NotificationsService only when the remote config
            // flag is true or the build is beta; otherwise it is logged and then dropped.
            if (FirebaseRemoteConfig.getInstance().getBoolean("notifications_view_visible") || SupportApplication.isBeta()) {
                // The service is looked up in Koin's global context on every message, so Koin must
                // already be started.
                GlobalContext.get().get<NotificationsService>().onMessageReceived(remoteMessage)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val sharedPreferences: SharedPreferences = this.getSharedPreferences("ChatUserInfo", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        if (token != null) {
            editor.putString("firebaseToken", token)
            // commit() writes synchronously, so the token is stored before Device.updateDevice and
            // the Freshchat registration run.
            editor.commit()
            Device.updateDevice(this)
            Freshchat.getInstance(this).setPushRegistrationToken(token)
        }
    }

}
