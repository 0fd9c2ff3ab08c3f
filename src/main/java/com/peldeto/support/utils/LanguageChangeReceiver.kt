/*
 * Reloads app content through the repository on each broadcast it is registered for, ignoring the
 * intent entirely; the log call does nothing.
 */
package com.peldeto.support.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.peldeto.support.features.appcontent.db.AppContentRepository

class LanguageChangeReceiver(private val repository: AppContentRepository) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        Logger.warn("Lang", "Lang changed")
        repository.loadAppContent()
    }
}
