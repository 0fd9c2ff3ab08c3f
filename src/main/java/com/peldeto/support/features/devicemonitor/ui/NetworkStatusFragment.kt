/*
 * Shows the device's cellular signal strength on an embedded gauge, with a title label and a
 * button that opens wireless settings. When the view is created it adds a GaugeFragment and asks
 * for coarse location permission, then draws either a queried cell reading or a zero reading.
 * While the fragment is resumed, a PhoneStateListener pushes further readings through
 * updateSignalUi. Each reading is scaled to roughly 0–100, and that value picks the title, the
 * quality label and the gauge color. The listener is registered in onResume and removed in
 * onPause, and the permission subscription is cleared in onDestroyView.
 */
package com.peldeto.support.features.devicemonitor.ui

import analytics.AnalyticsEvents
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.peldeto.support.R
import com.peldeto.support.databinding.DeviceMonitorCardBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.devicemonitor.model.NetworkType
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import io.reactivex.disposables.CompositeDisposable
import permissions.PermissionRequester

class NetworkStatusFragment : Fragment(R.layout.device_monitor_card) {
    private val binding by viewBinding(DeviceMonitorCardBinding::bind)
    /**
     * Set in onViewCreated and read by updateSignalUi, so every UI update must come after the view
     * is created; the listener is only registered in onResume, which comes later.
     */
    private lateinit var gauge: GaugeFragment

    /***
     * Updates the shown signal strength whenever the system reports a change.
     * On Android Q+ the reported level is used, older versions query the cell info.
     */
    private val signalListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            // Returns early once the fragment is detached, because requireContext below would
            // throw.
            if (context == null) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The platform level is 0–4, so multiplying by 25 gives 0–100; for example, level
                // 3 becomes 75, which shows the good title, fair quality and green. The dBm field
                // is left at 0 here.
                updateSignalUi(
                    com.peldeto.support.features.devicemonitor.model.SignalStrength(
                        NetworkType.UNKNOWN,
                        0,
                        signalStrength.level * 25
                    )
                )
            } else {
                // Before Q the value comes from the first reported cell, not from the callback
                // argument.
                val ss = queryCellSignalStrength(requireContext())
                updateSignalUi(ss)
            }
        }
    }
    /**
     * Holds the permission subscription so it can be dropped when the view is destroyed and a late
     * result cannot touch the old view.
     */
    private val disposables = CompositeDisposable()

    /***
     * Normalizes the ASU value to a value between 0 and 100
     */
    private fun normalizeAsuLevel(signalStrength: com.peldeto.support.features.devicemonitor.model.SignalStrength): com.peldeto.support.features.devicemonitor.model.SignalStrength {
        // An ASU of 99 is treated as no reading and becomes 0. This method changes the passed
        // object and returns the same instance.
        if (signalStrength.asuLevel == 99) {
            signalStrength.asuLevel = 0
        } else {
            // If asu is valid
            val newAsuLevel = when (signalStrength.type) {
                // GSM and WCDMA ASU is multiplied by 3; for example, ASU 20 becomes 60, which
                // gives the good title, fair quality and green. LTE, CDMA and unknown values pass
                // through unchanged.
                NetworkType.WCDMA -> signalStrength.asuLevel * 3
                NetworkType.GSM -> signalStrength.asuLevel * 3
                else -> signalStrength.asuLevel
            }
            signalStrength.asuLevel = newAsuLevel
        }
        return signalStrength
    }

    /**
     * Values above 100 fall back to the same none label as values of 0 or less.
     */
    private fun getSignalLevelLabel(signalLevel: Int): String = when {
        signalLevel <= 0 -> getString(R.string.device_signal_none)
        signalLevel <= 50 -> getString(R.string.device_signal_moderate)
        signalLevel <= 75 -> getString(R.string.device_signal_good)
        signalLevel <= 100 -> getString(R.string.device_signal_superior)
        else -> getString(R.string.device_signal_none)
    }

    /**
     * Five bands of 25, with anything outside 1–100 reported as poor.
     */
    private fun getSignalQualityLabel(signalLevel: Int): String {
        return when {
            signalLevel <= 0 -> getString(R.string.signal_quality_poor)
            signalLevel <= 25 -> getString(R.string.signal_quality_very_weak)
            signalLevel <= 50 -> getString(R.string.signal_quality_weak)
            signalLevel <= 75 -> getString(R.string.signal_quality_fair)
            signalLevel <= 100 -> getString(R.string.signal_quality_good)
            // Out of range
            else -> getString(R.string.signal_quality_poor)
        }
    }

    /**
     * Returns a color resource id, not a resolved color.
     */
    private fun getSignalColor(signalLevel: Int): Int = when {
        signalLevel <= 0 -> R.color.gauge_red
        signalLevel in 1..50 -> R.color.gauge_yellow
        signalLevel in 51..100 -> R.color.gauge_green
        // Out of range
        else -> R.color.gauge_red
    }

    /**
     * The lint warning is suppressed because the method checks coarse location itself before it
     * reads cell info.
     */
    @SuppressLint("MissingPermission")
    private fun queryCellSignalStrength(context: Context): com.peldeto.support.features.devicemonitor.model.SignalStrength {
        return try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                // Only the first cell is used. A null list matches no type and falls to the zero
                // reading, and an empty list throws, which the catch below turns into the same
                // zero reading.
                when (val cellInfo = telephonyManager.allCellInfo?.get(0)) {
                    is CellInfoLte -> {
                        normalizeAsuLevel(
                            com.peldeto.support.features.devicemonitor.model.SignalStrength(
                                NetworkType.LTE,
                                cellInfo.cellSignalStrength.dbm,
                                cellInfo.cellSignalStrength.asuLevel
                            )
                        )
                    }
                    is CellInfoCdma -> {
                        normalizeAsuLevel(
                            com.peldeto.support.features.devicemonitor.model.SignalStrength(
                                NetworkType.CDMA,
                                cellInfo.cellSignalStrength.dbm,
                                cellInfo.cellSignalStrength.asuLevel
                            )
                        )
                    }
                    is CellInfoWcdma -> {
                        normalizeAsuLevel(
                            com.peldeto.support.features.devicemonitor.model.SignalStrength(
                                NetworkType.WCDMA,
                                cellInfo.cellSignalStrength.dbm,
                                cellInfo.cellSignalStrength.asuLevel
                            )
                        )
                    }
                    is CellInfoGsm -> {
                        normalizeAsuLevel(
                            com.peldeto.support.features.devicemonitor.model.SignalStrength(
                                NetworkType.GSM,
                                cellInfo.cellSignalStrength.dbm,
                                cellInfo.cellSignalStrength.asuLevel
                            )
                        )
                    }
                    else -> {
                        com.peldeto.support.features.devicemonitor.model.SignalStrength(
                            NetworkType.UNKNOWN,
                            0,
                            0
                        )
                    }
                }
            } else {
                // Without location permission no cell info is read, and the UI shows the zero
                // reading.
                com.peldeto.support.features.devicemonitor.model.SignalStrength(
                    NetworkType.UNKNOWN,
                    0,
                    0
                )
            }
        } catch (e: Exception) {
            // Any failure, such as a security or index error, is logged and replaced by a zero
            // reading so the UI still updates.
            Logger.warn(
                "NetworkStatusFragment",
                "Unknown exception while trying to access cell info!",
                e
            )
            com.peldeto.support.features.devicemonitor.model.SignalStrength(
                NetworkType.UNKNOWN,
                0,
                0
            )
        }
    }

    private fun updateSignalUi(signalStrength: com.peldeto.support.features.devicemonitor.model.SignalStrength) {
        /**
         * The view may already be destroyed when a signal update arrives.
         */
        if (view == null) return
        // Negative values are clamped to 0, so they show the none title, poor quality and red.
        val asu = if (signalStrength.asuLevel < 0) 0 else signalStrength.asuLevel
        binding.apply {
            // Footer, title and button are reset on every update, so the click listener is
            // reassigned each time a reading arrives.
            footer.text = getString(R.string.device_signal_link)
            title.text = getSignalLevelLabel(asu)
            button.apply {
                text = getString(R.string.action_open_network_settings)
                setOnClickListener { openNetworkSettings() }
            }
            // The same clamped value drives the gauge progress, its label and its color.
            gauge.showProgress(asu, getSignalQualityLabel(asu), getSignalColor(asu))
        }
    }

    private fun openNetworkSettings() {
        try {
            // The event is posted before the launch, so it is recorded even if starting settings
            // fails.
            AnalyticsRepository.getInstance().postEvent(AnalyticsEvents.networkSettingsOpened())
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            // NEW_TASK is set so the settings screen opens in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            requireContext().startActivity(intent)
        } catch (e: Exception) {
            // A failure to open settings is only logged, and the user sees nothing.
            Logger.error("NetworkStatusFragment", "Failed to open Network Settings!")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        val telephonyManager =
            requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // LISTEN_NONE unregisters the listener so no updates arrive while paused; onResume
        // registers it again.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE)
    }

    override fun onResume() {
        super.onResume()
        val telephonyManager =
            requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // This pairs with onPause, so signal callbacks only run while the fragment is resumed.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gauge = GaugeFragment()
        // A new gauge replaces the container contents each time the view is created, which keeps
        // the lateinit field pointing at the current child.
        childFragmentManager.beginTransaction().replace(R.id.gaugeFragmentContainerView, gauge).commit()
        /*
        Ask for Permission
         */
        disposables.add(
            PermissionRequester(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe { granted ->
                    if (granted) {
                        // When permission is granted, an immediate reading is shown without
                        // waiting for the first listener callback.
                        updateSignalUi(queryCellSignalStrength(requireContext()))
                    } else {
                        // When permission is denied, a zero reading is shown, which gives the none
                        // title, poor quality and red.
                        updateSignalUi(
                            com.peldeto.support.features.devicemonitor.model.SignalStrength(
                                NetworkType.UNKNOWN,
                                0,
                                0
                            )
                        )
                    }
                }
        )
    }

    companion object
}
