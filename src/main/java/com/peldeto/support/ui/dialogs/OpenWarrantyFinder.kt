/*
 * Logs a warranty-finder tap from the search dialog to analytics, then starts
 * WarrantyInsuranceActivity from the held Activity.
 */
package com.peldeto.support.ui.dialogs

import android.app.Activity
import android.content.Intent
import com.peldeto.support.ui.warranty.WarrantyInsuranceActivity
import com.peldeto.support.utils.AnalyticsClient

internal class OpenWarrantyFinder(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        // Logged before starting the activity, so the tap counts even if the launch fails.
        AnalyticsClient.logTapTarget(AnalyticsClient.TapTarget.WarrantyFinderCTA, AnalyticsClient.ContentType.SearchDialog)
        val intent = Intent(activity, WarrantyInsuranceActivity::class.java)
        activity.startActivity(intent)
    }
}
