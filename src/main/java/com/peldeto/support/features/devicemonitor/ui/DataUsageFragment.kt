/*
 * Shows total mobile data traffic on a device monitor card. onViewCreated sums the TrafficStats
 * received and transmitted mobile byte counters once. It scales the total in steps of 1024 into a
 * value and unit, and shows the text in a TextGaugeFragment child. The card button posts an
 * analytics event, then opens data usage settings, falling back to general settings.
 */
package com.peldeto.support.features.devicemonitor.ui

import analytics.AnalyticsEvents
import android.content.Intent
import android.net.TrafficStats
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.DeviceMonitorCardBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.ui.views.viewBinding

class DataUsageFragment : Fragment(R.layout.device_monitor_card) {

    private val viewBinding by viewBinding(DeviceMonitorCardBinding::bind)

    private lateinit var gauge: TextGaugeFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If both counters return TrafficStats.UNSUPPORTED (-1), the sum is -2 and is shown as "-2
        // B".
        val dataValue = formatBytes(TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes())
        viewBinding.apply {
            footer.text = getString(R.string.tx_mobile_data_info)
            title.text = getString(R.string.device_monitor_data_usage_title)
            button.text = getString(R.string.data_usage_settings_title)
            button.setOnClickListener { openDataUsageSettings() }
        }
        gauge = TextGaugeFragment()
        childFragmentManager.beginTransaction().replace(R.id.gaugeFragmentContainerView, gauge).commit()
        gauge.showText(dataValue.value + " " + dataValue.unit)
    }

    /**
     * Keeps number and unit apart; they are joined with a space only when shown.
     */
    data class DataValue(val value: String, val unit: String)

    private fun formatBytes(bytes: Long): DataValue {
        /**
         * Example: 1536 bytes gives log base 1024 ≈ 1.06, so exp is 1 and the suffix is K. Then
         * 1536 / 1024 = 1.5, shown as "1.5 KB".
         */
        return if (bytes < 1024) DataValue(bytes.toString(), "B") else {
            val exp = (Math.log(bytes.toDouble()) / Math.log(1024.0)).toInt()
            // exp is at least 1 because bytes ≥ 1024. Long.MAX_VALUE is below 1024^7, so exp is at
            // most 6 and the index stays inside the string.
            val suffix = "KMGTPE"[exp - 1]
            // String.format uses the default locale, so the decimal separator may be a comma.
            DataValue(String.format("%.1f", bytes / Math.pow(1024.0, exp.toDouble())), "${suffix}B")
        }
    }

    private fun openDataUsageSettings() {
        AnalyticsRepository.getInstance().postEvent(AnalyticsEvents.dataUsageSettingsClicked())
        try {
            startActivity(Intent(Settings.ACTION_DATA_USAGE_SETTINGS))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().run {
                log("Failed starting Data usage settings")
                recordException(e)
            }
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }
}
