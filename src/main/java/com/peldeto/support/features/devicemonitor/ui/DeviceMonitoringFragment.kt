/*
 * Builds the device monitoring screen. It fills seven containers with child cards for memory,
 * storage, battery and network data, and it wires a diagnostics card that opens the diagnostic
 * tool. An injected battery receiver is registered on resume and unregistered on pause, so it
 * listens only while the screen is in the foreground. Each resume also logs an analytics event.
 * The block view model is scoped to the host activity, so its service availability stream is the
 * one other screens share; beta builds skip that stream and show the card at once.
 */
package com.peldeto.support.features.devicemonitor.ui

import analytics.AnalyticsEvents
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.firebase.Firebase as Backend
import app.block.BlockViewModel
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.block.model.ServiceAvailability
import com.peldeto.support.features.diagnosticstool.DiagnosticToolActivity
import com.peldeto.support.features.diagnosticstool.views.DiagnosticsCardView
import com.peldeto.support.ui.ScreenInfoProvider
import com.peldeto.support.ui.views.viewBinding
import databinding.FragmentDeviceMonitoringBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import monitoring.BatteryStatusReceiver
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig

class DeviceMonitoringFragment : Fragment(R.layout.fragment_device_monitoring), ScreenInfoProvider {

    private val viewBinding by viewBinding(FragmentDeviceMonitoringBinding::bind)
    /**
     * Koin supplies one instance for this fragment, so the receiver unregistered in onPause is the
     * same object registered in onResume, as unregisterReceiver requires.
     */
    private val batteryReceiver by inject<BatteryStatusReceiver>()
    /**
     * Battery changed is a sticky broadcast, so registering with this filter delivers the latest
     * battery state straight away rather than waiting for the next change.
     */
    private val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    /**
     * Activity scoped, so this fragment observes the same block state as the activity and its
     * other fragments.
     */
    private val viewModel by sharedViewModel<BlockViewModel>()

    override fun onPause() {
        super.onPause()
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        requireContext()
            .unregisterReceiver(batteryReceiver)
    }

    override fun onResume() {
        super.onResume()
        requireContext()
            .registerReceiver(batteryReceiver, batteryFilter)
        // Runs on every resume, so coming back from the diagnostic tool or another app logs the
        // event again.
        AnalyticsRepository.getInstance().logFirebaseEvent(
            AnalyticsEvents.FirebaseEvents.getDeviceMonitorEvent()
        )
    }

    /**
     * replace (not add) with a fixed tag swaps in a fresh card each time the view is recreated
     * instead of stacking duplicates in this fragment's child fragment manager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // insert DeviceMemory fragment
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.memory_usage_fragment,
                MemoryUsageFragment(),
                "memory_usage_fragment"
            )
            .commit()

        // insert InternalStorage fragment
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.internal_storage_fragment,
                InternalStorageFragment(),
                "internal_storage_fragment"
            )
            .commit()

        // insert ExternalStorage fragment
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.external_storage_fragment,
                ExternalStorageFragment(),
                "external_storage_fragment"
            )
            .commit()

        // insert BatteryTemperature fragment
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.battery_temperature_fragment,
                DeviceTemperatureFragment(),
                "battery_temperature_fragment"
            )
            .commit()

        // insert BatteryHealth fragment
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.battery_health_fragment,
                BatteryHealthFragment(),
                "battery_health_fragment"
            )
            .commit()

        // insert NetworkStatus fragment
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.network_status_fragment,
                NetworkStatusFragment(),
                "network_status_fragment"
            )
            .commit()

        // insert DataUsage fragment
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.data_usage_fragment,
                DataUsageFragment(),
                "data_usage_fragment"
            )
            .commit()

        viewBinding.card.setOnCardButtonClickListener(object : DiagnosticsCardView.OnCardButtonClickListener {
            override fun onCardButtonClick() {
                val intent = Intent(requireActivity(), DiagnosticToolActivity::class.java)
                // Starts the tool as a separate activity on top of the host activity's task; this
                // fragment stays underneath.
                startActivity(intent)
            }
        })

        // Beta builds bypass both the service availability check and the remote flag.
        if (SupportApplication.isBeta()) {
            viewBinding.card.visibility = View.VISIBLE
        } else {
            // Observed with viewLifecycleOwner so the observer is dropped when the view is
            // destroyed and never touches a binding from an earlier view.
            val liveData = viewModel.blockLiveData
            // show the diagnostics card only when the service allows it and the remote flag is set
            liveData.observe(
                viewLifecycleOwner,
                Observer<ServiceAvailability> { serviceAvailability ->
                    if (serviceAvailability.diagnostics && Backend.remoteConfig["fqc_visible"].asBoolean()) {
                        // Remote config is read on each emission, so the activated value at that
                        // moment decides; a key with no value reads as false. This observer only
                        // ever sets the card visible and never hides it.
                        viewBinding.card.visibility = View.VISIBLE
                    }
                }
            )
        }
    }
}
