/*
 * Reads the signal level of the first cell that TelephonyManager reports and turns it into a Gauge
 * for the device monitor. buildGauge calls readSignalStrength, which wraps the cell's dBm and ASU
 * values in a SignalStrength and passes it through normalizeSignal. The normalized ASU level then
 * feeds the gauge value, its text and the positive or negative description picked by
 * describeStrength. The gauge's call-to-action logs an analytics tap and opens the wireless
 * settings screen, and a null gauge means no reading could be taken.
 */
package com.peldeto.support.ui.devicemonitor

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.view.View
import com.peldeto.support.R
import com.peldeto.support.model.Gauge
import com.peldeto.support.utils.AnalyticsClient
import java.text.DecimalFormat

object DeviceMonitorNetworkStatus {
    /**
     * The pattern has no grouping or fraction digits, so a level of 27 is printed as "27".
     */
    private val decimalFormat = DecimalFormat("###")
    enum class NetworkType { LTE, CDMA, WCDMA, GSM }

    /**
     * asuLevel is mutable because normalizeSignal rewrites it in place, while strength keeps the
     * raw dBm value and is never read by buildGauge.
     */
    data class SignalStrength(val type: NetworkType, val strength: Int, var asuLevel: Int)

    /**
     * Any exception from logging or from starting the settings activity, including a missing
     * settings screen, is swallowed, so the tap simply does nothing.
     */
    private class SettingsClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(view: View?) {
            try {
                AnalyticsClient.logTapTarget(AnalyticsClient.TapTarget.NetworkStatusCTA,
                        AnalyticsClient.ContentType.DeviceMonitor)
                context.startActivity(Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS))
            } catch (activityNotFound: Exception) {
            }
        }
    }

    /**
     * Changes and returns the same instance rather than a copy; for example a GSM reading of ASU
     * 10 becomes 30, an LTE reading of 10 stays 10, and 99 on any type becomes 0.
     */
    private fun normalizeSignal(signal: SignalStrength) : SignalStrength {
        //Handle unknown values
        if (signal.asuLevel == 99)
            signal.asuLevel = 0
        else {
            //Scale GSM and WCDMA levels up by three
            signal.asuLevel = when (signal.type) {
                NetworkType.GSM -> signal.asuLevel * 3
                NetworkType.WCDMA -> signal.asuLevel * 3
                else -> signal.asuLevel
            }
        }
        return signal
    }

    /**
     * The threshold is inclusive, so a level of 20 gets the positive text, 19 gets the negative
     * one, and an unknown reading normalized to 0 is always negative.
     */
    private fun describeStrength(strength: Int, context: Context) : String {
        val good = context.getString(R.string.dm_network_status_description_positive)
        var result = context.getString(R.string.dm_network_status_description_negative)
        if (strength >= 20)
            result = good
        return result
    }

    /**
     * The lint warning is suppressed, but reading allCellInfo still needs location permission at
     * runtime; without it the SecurityException lands in the catch below.
     */
    @SuppressLint("MissingPermission")
    private fun readSignalStrength(context: Context) : SignalStrength? {
        //Any failure while reading cell info yields null.
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val allCells = telephonyManager.allCellInfo
            // Only the first reported cell is used; a null list leaves cell null and falls through
            // to return null, while an empty list throws in get(0) and is caught.
            val cell = allCells?.get(0)

            // Cell types not matched by these four branches also reach the final return null.
            if (cell is CellInfoLte)
                return normalizeSignal(SignalStrength(NetworkType.LTE, cell.getCellSignalStrength().dbm, cell.getCellSignalStrength().asuLevel))
            else if (cell is CellInfoCdma)
                return normalizeSignal(SignalStrength(NetworkType.CDMA, cell.getCellSignalStrength().dbm, cell.getCellSignalStrength().asuLevel))
            else if (cell is CellInfoWcdma)
                return normalizeSignal(SignalStrength(NetworkType.WCDMA, cell.getCellSignalStrength().dbm, cell.getCellSignalStrength().asuLevel))
            else if (cell is CellInfoGsm)
                return normalizeSignal(SignalStrength(NetworkType.GSM, cell.getCellSignalStrength().dbm, cell.getCellSignalStrength().asuLevel))
        }
        catch (e: Exception) {
        }
        return null
    }

    /**
     * Returns null when no signal was read, so callers must handle a missing gauge.
     */
    fun buildGauge(context: Context) : Gauge? {
        val signal = readSignalStrength(context)
        return  if (signal != null)
            Gauge(
                    signal.asuLevel,
                    decimalFormat.format(signal.asuLevel).toString(),
                    context.getString(R.string.dm_network_status_unit),
                    context.getString(R.string.dm_network_status_title),
                    SpannableStringBuilder.valueOf(describeStrength(signal.asuLevel, context)),
                    ctaText = context.getString(R.string.dm_network_status_cta_text),
                    ctaAction = SettingsClickListener(context),
                    iconId = R.drawable.revamp_signal_icon)
        else
            null
    }
}
