/*
 * Shows battery health on a device monitor card. onViewCreated reads the battery-changed broadcast
 * once and maps its health code to three things: a title string, a gauge label and a gauge color.
 * Three parallel when-mappings produce them, and the label and color go to an embedded
 * GaugeFragment child. The card button posts an analytics event, then opens the system power usage
 * summary. The reading is never refreshed after the view is created.
 */
package com.peldeto.support.features.devicemonitor.ui

import analytics.AnalyticsEvents
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import com.peldeto.support.R
import com.peldeto.support.databinding.DeviceMonitorCardBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger

class BatteryHealthFragment : Fragment(R.layout.device_monitor_card) {

    private val viewBinding by viewBinding(DeviceMonitorCardBinding::bind)

    /**
     * Assigned in onViewCreated before its first use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gauge: GaugeFragment

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver only reads the last sticky battery broadcast
        val batteryStatus = requireContext().registerReceiver(null, ifilter)
        // With no sticky broadcast the code becomes 0. That matches none of the BATTERY_HEALTH
        // constants, so the text mappings return the unknown strings and gaugeColor takes its else
        // branch.
        val healthCode = batteryStatus?.getIntExtra(BatteryManager.EXTRA_HEALTH, 0) ?: 0

        viewBinding.apply {
            footer.text = getString(R.string.battery_status_health_string)
            title.text = healthString(healthCode)
            button.text = requireContext().getString(R.string.battery_health_action)
            button.setOnClickListener {
                AnalyticsRepository.getInstance().postEvent(AnalyticsEvents.batterySettingsClicked())
                // If no activity handles the power usage intent, the exception is only logged, so
                // the tap has no visible effect.
                try {
                    val batteryUsageIntent = Intent(Intent.ACTION_POWER_USAGE_SUMMARY)
                    batteryUsageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    requireContext().startActivity(batteryUsageIntent)
                } catch (e: Exception) {
                    Logger.error("BatteryHealthFragment", "Could not open battery settings summary!", e)
                }
            }
        }

        gauge = GaugeFragment()
        // commit() schedules the transaction instead of running it, so the showProgress call below
        // reaches the gauge before the child fragment is attached.
        childFragmentManager.beginTransaction().replace(R.id.gaugeFragmentContainerView, gauge).commit()
        gauge.showProgress(0, statusString(healthCode), gaugeColor(healthCode))
    }

    /**
     * Produces the card title. UNKNOWN, UNSPECIFIED_FAILURE and any unlisted code all share the
     * unknown string.
     */
    private fun healthString(healthCode: Int): String {
        return when (healthCode) {
            BatteryManager.BATTERY_HEALTH_COLD -> getString(R.string.battery_status_health_cold)
            BatteryManager.BATTERY_HEALTH_DEAD -> getString(R.string.battery_status_health_dead)
            BatteryManager.BATTERY_HEALTH_GOOD -> getString(R.string.battery_status_health_good)
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> getString(R.string.battery_status_health_over_voltage)
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> getString(R.string.battery_status_health_overheat)
            BatteryManager.BATTERY_HEALTH_UNKNOWN -> getString(R.string.battery_status_health_unknown)
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> getString(R.string.battery_status_health_unknown)
            else -> getString(R.string.battery_status_health_unknown)
        }
    }

    /**
     * Same mapping as healthString but to the colons string set, which is used as the gauge label.
     */
    private fun statusString(healthCode: Int): String {
        return when (healthCode) {
            BatteryManager.BATTERY_HEALTH_COLD -> getString(R.string.battery_status_colons_cold)
            BatteryManager.BATTERY_HEALTH_DEAD -> getString(R.string.battery_status_colons_dead)
            BatteryManager.BATTERY_HEALTH_GOOD -> getString(R.string.battery_status_colons_good)
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> getString(R.string.battery_status_colons_over_voltage)
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> getString(R.string.battery_status_colons_overheat)
            BatteryManager.BATTERY_HEALTH_UNKNOWN -> getString(R.string.battery_status_colons_unknown)
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> getString(R.string.battery_status_colons_unknown)
            else -> getString(R.string.battery_status_colons_unknown)
        }
    }

    /**
     * Returns a color resource id. GOOD alone gets the good color, and UNKNOWN and
     * UNSPECIFIED_FAILURE get neutral. Everything else gets bad, including COLD, DEAD, OVERHEAT,
     * OVER_VOLTAGE and 0.
     */
    @ColorRes
    private fun gaugeColor(healthCode: Int): Int {
        return when (healthCode) {
            BatteryManager.BATTERY_HEALTH_UNKNOWN,
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> R.color.battery_health_neutral
            BatteryManager.BATTERY_HEALTH_GOOD -> R.color.battery_health_good
            else -> R.color.battery_health_bad
        }
    }

}
