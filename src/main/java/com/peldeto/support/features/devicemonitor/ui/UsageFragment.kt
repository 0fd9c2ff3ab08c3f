/*
 * Lists the apps with foreground usage over the past year, busiest first, using the system
 * usage-stats service, and lets the user open a tapped app's system details page. The stats can
 * only be read once usage access has been granted. Without it, onViewCreated sends the user to the
 * permission screen, and onResume loads nothing. When the user comes back with access granted,
 * onResume loads the stats and posts them to usageItemsLive. The observer set up in onViewCreated
 * then pushes the list into UsageAdapter.
 */
package com.peldeto.support.features.devicemonitor.ui

import analytics.AnalyticsEvents
import android.app.AppOpsManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentUsageBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.devicemonitor.model.UsageListItem
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import com.peldeto.support.utils.navigateIfDifferent
import java.util.Calendar

class UsageFragment : ToolbarFragment(R.layout.fragment_usage), UsageAdapter.ItemClickListener {
    private val tag = "UsageDialog"
    private val binding: FragmentUsageBinding by viewBinding(FragmentUsageBinding::bind)

    /**
     * Swaps its arguments to sort by descending foreground time: for 5000 ms against 2000 ms,
     * compareValues(2000, 5000) is negative, so the 5000 ms entry comes first.
     */
    private class TotalTimeComparator : Comparator<UsageStats> {
        override fun compare(usageApp1: UsageStats, usageApp2: UsageStats): Int {
            val v1 = usageApp2.totalTimeInForeground
            val v2 = usageApp1.totalTimeInForeground

            return compareValues(v1, v2)
        }
    }

    /**
     * Starts as an empty list; its observer is tied to the view lifecycle, so a rebuilt view gets
     * the last loaded list again.
     */
    private val usageItemsLive = MutableLiveData<List<UsageListItem>>(listOf())
    private fun loadUsageStats(context: Context) {
        val usageStatsManager: UsageStatsManager = context
            .getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

        val calendar = Calendar.getInstance()
        // Moves the query start back one year from now; the end is the current time.
        calendar.add(Calendar.YEAR, -1)
        val usageStats = usageStatsManager
            .queryUsageStats(
                UsageStatsManager.INTERVAL_BEST,
                calendar.timeInMillis,
                System.currentTimeMillis()
            )
        // Sorting must come before the filter below, because the filter keeps whichever entry for
        // a package comes first.
        if (usageStats.size > 1) {
            usageStats.sortWith(TotalTimeComparator())
        }

        // Keep only the first entry for each package
        val seenPackages = HashSet<String>()
        // HashSet.add returns false for a package already seen, so after the descending sort each
        // package keeps only its entry with the largest foreground time.
        val currentActivePkgs = usageStats.filter {
            seenPackages.add(it.packageName)
        }

        val usageAppsList = mutableListOf<UsageListItem>()
        currentActivePkgs.forEach {
            // An app whose info, label or icon can't be read, for example one removed since the
            // stats were recorded, becomes null and is left out of the list.
            val usageApp = try {
                UsageListItem(
                    context.packageManager.getApplicationLabel(
                        context.packageManager.getApplicationInfo(
                            it.packageName, PackageManager.GET_META_DATA
                        )
                    ).toString(), context.packageManager.getApplicationIcon(it.packageName), it.packageName
                )

            } catch (ex: Exception) {
                null
            }

            if (usageApp != null) {
                usageAppsList.add(usageApp)
            }
        }

        // Setting value directly requires the main thread; both callers run from lifecycle
        // callbacks.
        usageItemsLive.value = usageAppsList
    }

    /**
     * Asks AppOpsManager whether this app's own uid may read usage stats. Only MODE_ALLOWED counts
     * as granted, and a failed lookup of the app's own package counts as denied.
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

    override fun openAppDetails(packageName: String) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // Needed because the intent is started from a Context rather than through the
            // fragment's own startActivity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = Uri.parse("package:$packageName")
            requireContext().startActivity(intent)
        } catch (ex: Exception) {
            // A failure to open the settings page is logged and reported, and the list stays as it
            // was.
            Logger.error(tag, "Failed to open application details!", ex)
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to open application details!")
                recordException(ex)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext()
        // Runs on every return to the screen, including coming back from the permission screen, so
        // the list appears once access is granted.
        if (hasUsageAccess(context)) {
            loadUsageStats(context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = UsageAdapter(this)
        with(binding.recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            setAdapter(adapter)
        }
        val context = requireContext()
        // Records the request and sends the user to the permission screen; navigateIfDifferent is
        // used for this move.
        if (!hasUsageAccess(context)) {
            AnalyticsRepository.getInstance()
                .postEvent(AnalyticsEvents.usagePermissionRequested())
            navigateIfDifferent(findNavController(), R.id.action_usageDialog_to_usagePermissionDialog)
        }
        // Each new value replaces the adapter's whole list.
        usageItemsLive.observe(viewLifecycleOwner) {
            adapter.updateItems(it)
        }
    }
}
