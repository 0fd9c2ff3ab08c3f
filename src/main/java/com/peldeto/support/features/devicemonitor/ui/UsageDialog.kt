/*
 * Lists installed apps ordered by foreground time over the past year, in a full-screen dialog. At
 * each resume, if usage access is granted, stats are queried from UsageStatsManager and sorted by
 * foreground time, largest first. Only the first entry per package is kept, each package is
 * resolved to a label and icon, and the result is posted to LiveData. The view observes that
 * LiveData and passes each list to UsageAdapter, which reports item clicks back through
 * openAppDetails. When access is missing at view creation, the dialog navigates to the permission
 * dialog, and a later resume loads the list once access is granted.
 */
package com.peldeto.support.features.devicemonitor.ui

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
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.DialogUsageBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.devicemonitor.analytics.DeviceMonitorEvents
import com.peldeto.support.features.devicemonitor.model.UsageListItem
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import com.peldeto.support.utils.navigateTo
import java.util.Calendar
import java.util.HashSet

class UsageDialog : DialogFragment(R.layout.dialog_usage),
    UsageAdapter.ItemClickListener {

    private val TAG: String = "UsageDialog"
    /**
     * Starts as an empty list, so the observer clears the adapter until stats load.
     */
    private val usageStatsLiveData = MutableLiveData<List<UsageListItem>>(emptyList())
    private val binding: DialogUsageBinding by viewBinding(DialogUsageBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, com.peldeto.support.R.style.BaseTheme_Dialog)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, because the user may grant access in system settings and then
        // come back.
        if (hasUsageAccess(requireContext())) loadUsageStats(requireContext())
    }

    private fun loadUsageStats(context: Context) {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val calendar = Calendar.getInstance()
        // The query window starts one year before the current time.
        calendar.add(Calendar.YEAR, -1)
        // With INTERVAL_BEST the system picks the bucket size, so one package can appear in
        // several entries.
        val list = usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_BEST,
            calendar.timeInMillis,
            System.currentTimeMillis()
        )

        // Sorting before the dedupe below means each package keeps its single largest bucket, not
        // a sum of its buckets.
        if (list.size > 1) list.sortByDescending { it.totalTimeInForeground }

        var usageStatsList = list

        // Keep only the first entry of each package
        val usages: MutableSet<String> = HashSet()
        val iUsageStats = mutableListOf<UsageStats>()
        for (usageStat in usageStatsList) {
            // HashSet.add returns false for a package already seen, so later entries for it are
            // skipped and the sorted order is kept.
            if (usages.add(usageStat.packageName)) iUsageStats.add(usageStat)
        }
        usageStatsList = iUsageStats

        // Packages whose info or icon can't be loaded, such as uninstalled ones, throw and are
        // dropped by mapNotNull instead of aborting the list.
        val usageListItems = usageStatsList.mapNotNull { stat ->
            try {
                val pm = context.packageManager
                UsageListItem(
                    pm.getApplicationLabel(
                        pm.getApplicationInfo(
                            stat.packageName,
                            PackageManager.GET_META_DATA
                        )
                    ).toString(),
                    pm.getApplicationIcon(stat.packageName),
                    stat.packageName
                )
            } catch (e: Exception) {
                null
            }
        }

        usageStatsLiveData.value = usageListItems
    }

    /**
     * Only MODE_ALLOWED counts as access; any other mode, or failing to find this app's own
     * package info, gives false.
     */
    private fun hasUsageAccess(context: Context): Boolean {
        return try {
            val packageManager = context.packageManager
            val applicationInfo =
                packageManager.getApplicationInfo(context.packageName, 0)
            val appOpsManager =
                context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val mode = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                applicationInfo.uid,
                applicationInfo.packageName)
            return mode == AppOpsManager.MODE_ALLOWED
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Opens the system details screen for the tapped package; a failed start is logged and
     * reported to Crashlytics instead of thrown.
     */
    override fun openAppDetails(packageName: String) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse("package:$packageName")
            requireContext().startActivity(intent)
        } catch (ex: Exception) {
            Logger.error(TAG, "Failed to open application details!", ex)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Failed to open application details!")
            crashlytics.recordException(ex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        // A full-screen window with a transparent background lets the layout draw its own dialog
        // frame.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        //create and init list
        val adapter = UsageAdapter(this)
        binding.usageList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        if (!hasUsageAccess(requireContext())) {
            AnalyticsRepository.getInstance().logEvent(DeviceMonitorEvents.appUsageLimitedPerm())
            // Navigation happens before observing, but the list still binds; it stays empty
            // because loadUsageStats only runs with access.
            findNavController().navigateTo(R.id.action_usageDialog_to_usagePermissionDialog)
        }

        // Tied to viewLifecycleOwner so updates stop once the view is destroyed; the current value
        // is delivered on subscribe.
        usageStatsLiveData.observe(viewLifecycleOwner) {
            adapter.updateItems(it)
        }
    }
}
