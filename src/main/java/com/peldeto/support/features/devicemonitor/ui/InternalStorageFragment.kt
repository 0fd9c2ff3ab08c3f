/*
 * Fills a device-monitor card with an internal storage reading, plus a button that opens the
 * system storage settings. onViewCreated sets the texts and commits a child GaugeFragment. It then
 * gets a percent from UsageCalculator and hands it, with a matching color, to the gauge. Where
 * SdkCodename.isSupported() is true, the figures come from StorageStatsManager for the default
 * volume; otherwise they come from StatFs block counts of the data directory.
 */
package com.peldeto.support.features.devicemonitor.ui

import analytics.AnalyticsEvents
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.DeviceMonitorCardBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.SdkCodename
import usage.UsageCalculator

class InternalStorageFragment : Fragment(R.layout.device_monitor_card) {

    private val viewBinding by viewBinding(DeviceMonitorCardBinding::bind)
    private lateinit var gauge: GaugeFragment

    /**
     * 0 maps to unknown, anything up to 10 (negatives included) to red, and the rest to green; for
     * example, 7 gives red and 40 gives green.
     */
    private fun colorForPercent(percent: Int): Int =
        when {
            percent == 0 -> R.color.result_unknown
            percent <= 10 -> R.color.red
            else -> R.color.green
        }

    private fun getUsedPercent(): Int {
        // Each branch passes free and total in one unit, bytes or blocks, so the ratio does not
        // depend on block size.
        return if (SdkCodename.isSupported()) {
            val storageStatsManager = requireContext().getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            val uuid = StorageManager.UUID_DEFAULT
            UsageCalculator.calculatePercent(
                freeSpace = storageStatsManager.getFreeBytes(uuid),
                totalSpace = storageStatsManager.getTotalBytes(uuid)
            )
        } else {
            val file = Environment.getDataDirectory()
            val statFs = StatFs(file.path)
            UsageCalculator.calculatePercent(
                freeSpace = statFs.freeBlocksLong,
                totalSpace = statFs.blockCountLong
            )

        }

    }

    private fun openStorageSettings(view: View) {

        // The analytics event is posted before the launch, so the click is counted even if
        // starting the activity throws. Any exception is logged to Crashlytics instead of crashing
        // the app.
        try {
            AnalyticsRepository.getInstance().postEvent(AnalyticsEvents.Explore.explore_device_memory_cta_click())
            val intent = Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            requireContext().startActivity(intent)
        } catch (e: Exception) {
            with(FirebaseCrashlytics.getInstance()) {
                log("Failed starting storage settings")
                recordException(e)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            footer.text = getString(R.string.explore_device_storage_icon_hint)
            title.text = getString(R.string.explore_device_storage_title)
            button.run {
                text = requireContext().getString(R.string.explore_appmanager_read_more)
                setOnClickListener {
                    openStorageSettings(it)
                }
            }
        }

        // replace drops any gauge already in the container. commit is asynchronous, which is why
        // showProgress defers its view updates.
        gauge = GaugeFragment().also {
            childFragmentManager.beginTransaction()
                .replace(R.id.gaugeFragmentContainerView, it)
                .commit()
        }

        getUsedPercent().let { percent ->
            gauge.showProgress(value = percent, indicatorColor = colorForPercent(percent))
        }

    }

}
