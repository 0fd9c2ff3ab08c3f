/*
 * Logs a notifications tap from the search dialog to analytics, then opens NotificationsActivity
 * from the held Activity.
 */
package com.peldeto.support.ui.dialogs

import android.app.Activity
import android.content.Intent
import com.peldeto.support.ui.notifications.NotificationsActivity
import com.peldeto.support.utils.AnalyticsClient

internal class OpenNotifications(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        AnalyticsClient.logTapTarget(AnalyticsClient.TapTarget.NotificationsCTA, AnalyticsClient.ContentType.SearchDialog)
        // The intent carries no flags or extras.
        val intent = Intent(activity, NotificationsActivity::class.java)
        activity.startActivity(intent)
    }
}
