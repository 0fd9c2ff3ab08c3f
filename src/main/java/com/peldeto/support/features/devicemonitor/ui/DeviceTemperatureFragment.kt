/*
 * Shows battery temperature in a monitor card. A receiver for battery changed broadcasts is active
 * only between resume and pause. It turns each reported reading into whole degrees Celsius and
 * pushes the value to both the card title and a child gauge. The gauge is attached in
 * onViewCreated, which runs before onResume, so it is set before the receiver can fire. The card's
 * button logs an analytics event and opens the system power usage screen.
 */
package com.peldeto.support.features.devicemonitor.ui

import analytics.AnalyticsEvents
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.icu.util.ULocale
import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import com.peldeto.support.databinding.DeviceMonitorCardBinding

class DeviceTemperatureFragment : Fragment(R.layout.device_monitor_card) {

    private val viewBinding by viewBinding(DeviceMonitorCardBinding::bind)
    private lateinit var gauge: GaugeFragment
    private val temperatureReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent or a missing extra gives 0, which shows as OK in the title but red on
            // the gauge.
            val degreesCelsius =
                toCelsius(intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0)
            updateLabel(degreesCelsius)
            updateGauge(degreesCelsius)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume; skipping either side leaks the receiver or throws on unregister.
        requireContext().unregisterReceiver(temperatureReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The sticky battery broadcast is delivered as soon as the receiver is registered, so the
        // card fills in on every resume.
        requireContext().registerReceiver(
            temperatureReceiver,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            footer.text = requireContext().getString(R.string.diagnostics_temperature_footer)
            button.apply {
                text = requireContext().getString(R.string.diagnostics_temperature_button)
                setOnClickListener { openBatterySettings(this@DeviceTemperatureFragment, it) }
            }
        }
        // A new gauge is created each time the view is created, and replace swaps it into the
        // container, so the lateinit field always points at the gauge currently shown.
        gauge = GaugeFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.gaugeFragmentContainerView, gauge)
            .commit()
    }

    /**
     * Worked examples: -1 gives cold, 37 gives OK and 51 gives hot; 0 and 50 both count as OK.
     */
    private fun describeTemperature(temp: Int): String {
        return when {
            temp < 0 -> getString(R.string.diagnostics_status_is_cold)
            temp > 50 -> getString(R.string.diagnostics_status_is_hot)
            else -> getString(R.string.diagnostics_status_is_ok)
        }
    }

    private fun getTemperatureColor(temp: Int): Int {
        return when {
            // The range is exclusive at both ends: 37 is green, while 0 and 50 are red even though
            // the title calls them OK.
            temp > 0 && temp < 50 -> R.color.success_green
            else -> R.color.error_red
        }
    }

    // the battery reports its temperature in tenths of a degree
    private fun toCelsius(value: Int): Int {
        // A reading of 372 gives 37; integer division truncates toward zero, so -15 gives -1.
        return value / 10
    }

    private fun updateGauge(temperature: Int) {
        // The formatter is rebuilt on each broadcast with the current default locale, so a locale
        // change shows on the next update.
        val measureFormat: MeasureFormat =
            MeasureFormat.getInstance(
                ULocale.getDefault(),
                MeasureFormat.FormatWidth.SHORT
            )
        val label: String =
            measureFormat.formatMeasures(Measure(temperature, MeasureUnit.CELSIUS))
        // The first argument is 0 on every update; only the label and the color change with the
        // reading.
        gauge.showProgress(
            0,
            label,
            getTemperatureColor(temperature)
        )
    }

    private fun updateLabel(temperature: Int) {
        viewBinding.title.setText(
            describeTemperature(temperature)
        )
    }

    companion object {

        private fun openBatterySettings(
            fragment: DeviceTemperatureFragment,
            view: View
        ) {
            // The tap is logged before the intent is attempted, so it is counted even if the
            // settings screen fails to open.
            AnalyticsRepository.getInstance().logFirebaseEvent(
                AnalyticsEvents.FirebaseEvents.getDiagnosticsDeviceTemperatureTapEvent()
            )
            try {
                val intent = Intent(Intent.ACTION_POWER_USAGE_SUMMARY)
                // NEW_TASK lets the settings screen start in its own task rather than inside this
                // app's back stack.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.requireContext().startActivity(intent)
            } catch (e: Exception) {
                // Catches any exception, such as ActivityNotFoundException when nothing handles
                // the power usage action, and logs it so the tap does not crash the screen.
                Logger.error(
                    TAG,
                    "Could not open battery settings summary!",
                    e
                )
            }
        }

        private const val TAG = "DeviceTemperatureFragment"
    }
}
