package com.peldeto.support.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

object DeviceInfo {
    /**
     * Falls back to the JVM property of the same name, then to "", so the result is never null.
     */
    fun getSkuId(): String {
        return try {
            SystemPropertyReader.readSystemProperty("ro.boot.skuid")
                ?: System.getProperty("ro.boot.skuid") ?: ""
        } catch (ex: Exception) {
            ""
        }
    }

    fun getDeviceName(): String = Build.DEVICE

    fun getModel(): String = Build.MODEL

    // Callers read these three also as properties.
    @get:JvmName("model") val model: String get() = getModel()
    @get:JvmName("deviceName") val deviceName: String get() = getDeviceName()
    @get:JvmName("skuId") val skuId: String get() = getSkuId()

    /**
     * The hardware serial number; null when the platform refuses it (from Android Q on it is
     * reserved for privileged apps).
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getSerialNumber(): String? = try {
        Build.getSerial()
    } catch (e: SecurityException) {
        null
    }

    /**
     * From Android Q on the IMEI comes from the helper app's provider and needs no runtime
     * permission; before Q the READ_PHONE_STATE prompt must be asked for.
     */
    fun hasImeiPermission(): Boolean = ImeiHelper.isAndroidQOrLater()

    fun hasImeiAccess(): Boolean = hasImeiPermission()

    /**
     * Gives "" when an exception is thrown, but null when no TelephonyManager is available.
     */
    fun getNetworkOperator(context: Context): String? {
        try {
            val operator = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            return operator?.networkOperator
        } catch (e: Exception) {
            return ""
        }
    }

    fun getNetworkOperatorName(context: Context): String? {
        val operator = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return operator?.networkOperatorName
    }

    data class MccMnc(val mcc: String, val mnc: String)
    /**
     * Splits the operator code after three characters. For example, "12345" gives mcc "123" and
     * mnc "45". A missing service or a short string yields MccMnc("", "").
     */
    fun getMccMnc(context: Context): MccMnc {
        return kotlin.runCatching {
            val operator = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

            val mccMnc = operator?.networkOperator!!
            val mcc = mccMnc.substring(0, 3)
            val mnc = mccMnc.substring(3)

            MccMnc(mcc, mnc)
        }.getOrDefault(MccMnc("",""))  // on fail
    }

    fun getSimOperatorPrefix(context: Context): String {
        val operator = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Keeps at most the first three characters.
        return operator?.simOperator.orEmpty().take(3)
    }

    fun getSimCountryIso(context: Context): String? {
        val operator = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return operator?.simCountryIso
    }

    fun getSimCountry(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

        return tm?.simCountryIso
    }
}
