/*
 * Explains and requests usage access, sitting on top of the usage list that navigated here. The
 * settings button opens the system usage-access page. Whenever this screen resumes with access
 * granted, it pops only itself, so the list below can load its stats. Cancel and the back button
 * instead pop two entries, leaving both this screen and the list behind it.
 */
package com.peldeto.support.features.devicemonitor.ui

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.DialogUsagePermissionBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import settingsevents.UsageSettingsEvents

class UsagePermissionFragment : Fragment(R.layout.dialog_usage_permission), ViewBindingHost {
    private val tag = "UsagePermissionDialog"
    private val binding: DialogUsagePermissionBinding by viewBinding(DialogUsagePermissionBinding::bind)

    /**
     * Pops twice: once for this screen and once for the entry below it, so backing out doesn't
     * land on the list, which would send the user here again.
     */
    private fun navigateBack() {
        val navController = findNavController()
        navController.popBackStack()
        navController.popBackStack()
    }

    /**
     * Same check as in UsageFragment: the app's own uid must have MODE_ALLOWED for usage stats,
     * and a failed lookup counts as denied.
     */
    private fun hasUsageAccess(context: Context): Boolean {
        var allowed = true
        try {
            val pack = context.packageManager.getApplicationInfo(
                context.packageName,
                0
            )
            val appOpsManager =
                context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val mode = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                pack.uid,
                pack.packageName
            )
            allowed = (mode == AppOpsManager.MODE_ALLOWED)
        } catch (exception: PackageManager.NameNotFoundException) {
            allowed = false
        }
        return allowed
    }

    private fun onOpenSettingsClick(view: View) {
        AnalyticsRepository.getInstance()
            .postEvent(UsageSettingsEvents.openSettingsClicked())
        try {
            // Opens the system list where the user grants usage access; the grant is detected
            // later, in onResume.
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            requireContext().startActivity(intent)
        } catch (ex: Exception) {
            // If no activity can take the intent, the failure is logged and reported and the
            // screen stays open.
            Logger.error(tag, "Failed to request access to settings!", ex)
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to request access to settings!")
                recordException(ex)
            }
        }
    }

    private fun onCancelClick(view: View) {
        navigateBack()
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext()
        if (hasUsageAccess(context)) {
            // A single pop reveals the list, whose onResume then loads the stats.
            findNavController().popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the callback is removed with the view, and back uses the
        // same double pop as cancel.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            }
        )
        with(binding) {
            firstButton.setOnClickListener(::onOpenSettingsClick)
            secondButton.setOnClickListener(::onCancelClick)
        }
    }
}
