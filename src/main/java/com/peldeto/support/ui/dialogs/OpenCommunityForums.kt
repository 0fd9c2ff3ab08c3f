/*
 * Logs a community-forums tap from the search dialog, then has the held Activity, as an
 * AppBaseActivity, open the forums.
 */
package com.peldeto.support.ui.dialogs

import android.app.Activity
import com.crashlytics.android.Crashlytics
import com.peldeto.support.ui.AppBaseActivity
import com.peldeto.support.utils.AnalyticsClient

internal class OpenCommunityForums(private val activity: Activity?) : Function0<Unit> {
    override fun invoke() {
        AnalyticsClient.logTapTarget(AnalyticsClient.TapTarget.CommunityForumsCTA, AnalyticsClient.ContentType.SearchDialog)
        try {
            (activity as AppBaseActivity).openForums()
        } catch (e: Exception) {
            // A null or non-AppBaseActivity fails the cast, and openForums errors land here too;
            // both are only reported, so nothing opens.
            Crashlytics.logException(e)
        }
    }
}
