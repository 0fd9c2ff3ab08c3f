/*
 * Shows a battery temperature card whose labels, icon and button are set once when the view is
 * created. The button logs an analytics event and opens the system power usage summary. While the
 * fragment is resumed, a receiver gets battery-changed broadcasts and turns each raw reading into
 * whole degrees. It then updates the value text and a cold, ok or hot description, and animates
 * the gauge from its previous frame to the new one. That previous frame is kept in lastGaugeValue
 * between broadcasts, so the receiver must be registered in onResume and unregistered in onPause
 * as a pair.
 */
package com.peldeto.support.features.devicemonitor.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.peldeto.support.R
import com.peldeto.support.databinding.DeviceMonitorCardBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.devicemonitor.analytics.DeviceMonitorEvents
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import java.text.DecimalFormat

class BatteryTemperatureFragment : Fragment(R.layout.device_monitor_card) {

    private val TAG: String = "BatteryTemperatureFragment"

    /**
     * Gauge frame from the last broadcast; starting at 0 makes the first animation run up from
     * frame 0 to the first computed frame.
     */
    private var lastGaugeValue: Int = 0

    private val viewBinding: DeviceMonitorCardBinding by viewBinding(DeviceMonitorCardBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.title.text = requireContext().getString(R.string.dm_battery_temperature_title)
        viewBinding.icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.revamp_temperature_icon))
        viewBinding.unit.text = requireContext().getString(R.string.dm_battery_temperature_unit)
        viewBinding.ctaButton.text = requireContext().getString(R.string.dm_battery_temperature_cta_text)

        viewBinding.ctaButton.setOnClickListener {
            AnalyticsRepository.getInstance().logEvent(DeviceMonitorEvents.batteryMoreClick())

            try {
                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context; if no
                // activity handles this action, the exception is logged and the click does
                // nothing.
                val intent = Intent(Intent.ACTION_POWER_USAGE_SUMMARY).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                requireContext().startActivity(intent)
            } catch (ex: Exception) {
                Logger.error(TAG, "Could not open battery settings summary!", ex)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregisters the same receiver instance registered in onResume, so that broadcasts stop
        // reaching a paused fragment.
        requireContext().unregisterReceiver(batteryReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Battery-changed is a sticky broadcast, so the receiver gets the current state right
        // after registering and the card fills in on every resume.
        requireContext().registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing extra gives 0, which shows as 0 degrees with the ok
            // description.
            val temperature = intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0
            val correctedValue = rawToCelsius(temperature)

            showTemperatureText(correctedValue)
            animateGauge(correctedValue)
        }
    }

    // The battery reports its temperature in tenths of a degree
    private fun rawToCelsius(rawValue: Int): Int {
        // Integer division truncates toward zero: 287 gives 28 and -15 gives -1.
        return rawValue / 10
    }

    private fun animateGauge(correctedValue: Int) {
        // Maps degrees to a gauge frame: 0 gives frame 20, 30 gives frame 80.
        val correctedGaugeAngle = correctedValue * 2 + 20
        // An unchanged frame skips reloading and replaying the animation.
        if (lastGaugeValue != correctedGaugeAngle) {
            viewBinding.gauge.setAnimation("revamp_gauge_v3.json")
            // Play the animation from last position to new position
            if(lastGaugeValue < correctedGaugeAngle){
                viewBinding.gauge.setMinAndMaxFrame(lastGaugeValue, correctedGaugeAngle)
                viewBinding.gauge.speed = 1f
                viewBinding.gauge.playAnimation()
            }else{
                // For a drop, the frame range is new to last and negative speed plays it
                // backwards; going from 80 to 60 plays frames 80 down to 60.
                viewBinding.gauge.setMinAndMaxFrame(correctedGaugeAngle, lastGaugeValue)
                viewBinding.gauge.speed = -1f
                viewBinding.gauge.playAnimation()
            }
        }

        // Stored even when no animation ran, so the next broadcast animates from here.
        lastGaugeValue = correctedGaugeAngle
    }

    private fun showTemperatureText(correctedValue: Int) {
        viewBinding.description.text = describeTemperature(correctedValue)

        val df = DecimalFormat("##")
        // Pattern "##" prints the whole number without decimals, for example 28 or -1.
        viewBinding.value.text = df.format(correctedValue)
    }

    private fun describeTemperature(correctedValue: Int): String {
        // Below 0 is cold, above 50 is hot, and 0 through 50 inclusive is ok.
        return when {
            correctedValue < 0 -> getString(R.string.dm_battery_temperature_cold)
            correctedValue > 50 -> getString(R.string.dm_battery_temperature_hot)
            else -> getString(R.string.dm_battery_temperature_ok)
        }
    }
}
