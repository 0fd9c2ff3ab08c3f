/*
 * Fills a device-monitor card with a RAM reading, plus a button that navigates to the usage
 * history screen. onViewCreated sets the texts, commits a child GaugeFragment, then derives a
 * percent from ActivityManager.MemoryInfo totals and passes it, with a color, to the gauge. Each
 * resume logs a show event to analytics.
 */
package com.peldeto.support.features.devicemonitor.ui

import analytics.AnalyticsEvents
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.peldeto.support.R
import com.peldeto.support.databinding.DeviceMonitorCardBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.ui.views.viewBinding
import usage.UsageCalculator

class MemoryUsageFragment : Fragment(R.layout.device_monitor_card) {


    /**
     * Queries a fresh MemoryInfo on each call. getTotalMemory makes its own query, so the total
     * and available figures come from separate snapshots.
     */
    private fun getAvailableMemory(context: Context): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }

    private val viewBinding by viewBinding(DeviceMonitorCardBinding::bind)
    private lateinit var gauge: GaugeFragment

    private fun colorForPercent(ramPercent: Int): Int =
        when {
            // The color turns red only from 95 upward; for example, 96 gives red and 80 gives
            // green.
            ramPercent >= 95 -> R.color.red
            else -> R.color.green
        }

    private fun getTotalMemory(context: Context): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    private fun getUsedPercent(context: Context): Int {
        val totalSpace = getTotalMemory(context)
        // usedSpace is total minus available, so the freeSpace passed on equals the available
        // memory again; for example, total 8000 and available 2000 give used 6000 and free 2000.
        val usedSpace = (totalSpace - getAvailableMemory(context))
        return UsageCalculator.calculatePercent(freeSpace = totalSpace - usedSpace, totalSpace = totalSpace)
    }

    private fun openMostUsedApps(view: View) {
        AnalyticsRepository.getInstance().postEvent(AnalyticsEvents.Explore.explore_device_performance_cta_click())
        // The navigation controller is resolved from the clicked view, and navigate throws if the
        // current destination has no such action.
        view.findNavController().navigate(
            R.id.action_emergencyDetailsFragment_to_usageHistoryFragment,
        )
    }

    override fun onResume() {
        super.onResume()
        // This is logged on every resume, not only the first time the card is shown.
        AnalyticsRepository.getInstance().logEvent(AnalyticsEvents.event("show_most_used_apps"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            footer.text = getString(R.string.explore_memory_most_used_apps_hint)
            title.text = getString(R.string.explore_memory_most_used_apps)
            button.run {
                text = requireContext().getString(R.string.explore_memory_most_used_apps_button)
                setOnClickListener {
                    openMostUsedApps(it)
                }
            }
        }

        gauge = GaugeFragment().also {
            childFragmentManager.beginTransaction()
                .replace(R.id.gaugeFragmentContainerView, it)
                .commit()
        }

        getUsedPercent(requireContext()).let { percent ->
            gauge.showProgress(value = percent, indicatorColor = colorForPercent(percent))
        }

    }

}
