/*
 * Asks the user for usage access. Allow logs an analytics event, opens the system usage access
 * settings in a new task and then dismisses. Deny only dismisses. Any failure to open settings is
 * logged and reported to Crashlytics, not thrown.
 */
package com.peldeto.support.features.devicemonitor.ui

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.settings.analytics.SettingsEvents
import com.peldeto.support.utils.Logger

class UsagePermissionDialog : DialogFragment(R.layout.dialog_usage_permission) {

    private val TAG: String = "UsagePermissionDialog"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a missing allow button in the layout throw here rather than be skipped.
        view.findViewById<Button>(com.peldeto.support.R.id.dialog_allow)!!.setOnClickListener {
            AnalyticsRepository.getInstance().logEvent(SettingsEvents.manageAppAllow())

            try {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                requireContext().startActivity(intent)
            } catch (ex: Exception) {
                Logger.error(TAG, "Failed to request access to settings!", ex)
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log("Failed to request access to settings!")
                crashlytics.recordException(ex)
            }
            // Runs after the try/catch, so the dialog closes whether or not the settings screen
            // opened.
            dismiss()
        }
        view.findViewById<Button>(R.id.dialog_deny)!!.setOnClickListener { dismiss() }
    }
}
