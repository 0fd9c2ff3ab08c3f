package com.peldeto.support.utils

import android.app.Activity

object ActivityUtils {
    /**
     * Runs the block only while the activity is there and not finishing, e.g. for a callback that
     * may arrive after the fragment was detached.
     */
    fun runWithActivity(activity: Activity?, block: (Activity) -> Unit) {
        if (activity != null && !activity.isFinishing) block(activity)
    }
}
