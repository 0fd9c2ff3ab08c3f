package com.peldeto.support.features.devicemonitor.ui

import analytics.AnalyticsEvents
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.DeviceMonitorCardBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.ui.views.viewBinding
import usage.UsageCalculator

/**
 * Storage card for the shared external storage volume, built like InternalStorageFragment.
 */
class ExternalStorageFragment : Fragment(R.layout.device_monitor_card) {

    private val viewBinding by viewBinding(DeviceMonitorCardBinding::bind)
    private lateinit var gauge: GaugeFragment

    private fun colorForPercent(percent: Int): Int =
        when {
            percent == 0 -> R.color.result_unknown
            percent <= 10 -> R.color.red
            else -> R.color.green
        }

    private fun getUsedPercent(): Int {
        val statFs = StatFs(Environment.getExternalStorageDirectory().path)
        return UsageCalculator.calculatePercent(
            freeSpace = statFs.freeBlocksLong,
            totalSpace = statFs.blockCountLong
        )
    }

    private fun openStorageSettings(view: View) {
        try {
            AnalyticsRepository.getInstance().postEvent(AnalyticsEvents.Explore.explore_device_memory_cta_click())
            val intent = Intent(Settings.ACTION_MEMORY_CARD_SETTINGS)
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
            footer.text = getString(R.string.explore_device_external_storage_icon_hint)
            title.text = getString(R.string.explore_device_external_storage_title)
            button.run {
                text = requireContext().getString(R.string.explore_appmanager_read_more)
                setOnClickListener {
                    openStorageSettings(it)
                }
            }
        }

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
