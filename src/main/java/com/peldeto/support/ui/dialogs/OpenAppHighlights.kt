/*
 * No-argument action that logs an app-recommendations tap from the search dialog to analytics,
 * then opens AppHighlightsActivity from the given Activity.
 */
package com.peldeto.support.ui.dialogs

import android.app.Activity
import android.content.Intent
import com.peldeto.support.ui.highlights.AppHighlightsActivity
import com.peldeto.support.utils.AnalyticsClient

internal class OpenAppHighlights(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        AnalyticsClient.logTapTarget(AnalyticsClient.TapTarget.AppRecommendationsCTA, AnalyticsClient.ContentType.SearchDialog)
        val intent = Intent(activity, AppHighlightsActivity::class.java)
        // No intent flags or extras are set.
        activity.startActivity(intent)
    }
}
