/*
 * Logs a care-center tap from the search dialog to analytics, then starts CareCenterActivity from
 * the held Activity.
 */
package com.peldeto.support.ui.dialogs

import android.app.Activity
import android.content.Intent
import com.peldeto.support.ui.carecenter.CareCenterActivity
import com.peldeto.support.utils.AnalyticsClient

internal class OpenCareCenter(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        // Logging comes first, so the tap is recorded even if the launch throws.
        AnalyticsClient.logTapTarget(AnalyticsClient.TapTarget.CareCenterCTA, AnalyticsClient.ContentType.SearchDialog)
        val intent = Intent(activity, CareCenterActivity::class.java)
        activity.startActivity(intent)
    }
}
