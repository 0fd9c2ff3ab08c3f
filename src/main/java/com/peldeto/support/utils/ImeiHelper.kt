/*
 * Reads device identifiers (IMEI, ICCID, serial number, PSN and a GUID), choosing the source by
 * Android version and consent. Most public getters first pass canReadPhoneState, which needs
 * stored consent and, before Android Q, the READ_PHONE_STATE permission; getGuid and the saved or
 * pre-Q paths of getSerialNumber skip that gate. Values written by saveImei and saveSerialNumber
 * live in two private SharedPreferences files, and getImei and getSerialNumber return them before
 * any live lookup. From Q on, live values come from the first row of an external content provider;
 * before Q, they come from TelephonyManager.
 */
package com.peldeto.support.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Build.VERSION_CODES.Q
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import consent.ConsentStore

object ImeiHelper {

    // before Android Q
    private fun getImeiFromTelephony(ctx: Context, slot: Int) : String? =
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // The value is read only when READ_PHONE_STATE is granted, and a missing
            // TelephonyManager also yields null; slot 0 is the first SIM slot and slot 1 the
            // second.
            val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            tm?.getImei(slot)
        } else {
            null
        }

    // from Android Q
    private fun getImeiFromProvider(context: Context) : String? {
        // Queries the provider with no projection or filter and takes the imei column of the first
        // row. An empty or missing result leaves null, and any exception is logged and reported to
        // Crashlytics before null is returned.
        var cursor: Cursor? = null
        var imei: String? = null
        val deivceUri = "content://com.peldeto.app.myphonehelper.provider/deivce"
        val defaultDeviceUri = deivceUri.toUri()

        try {
            cursor = context.contentResolver.query(defaultDeviceUri, null, null, null, null)

            if (cursor != null && cursor.count > 0) {
                if (cursor.count > 0) {
                    cursor.moveToPosition(0)
                    imei = cursor.getString(cursor.getColumnIndex("imei"))
                }
            }
        } catch (ex: Exception) {
            Logger.warn("ImeiHelper", "Failed to read IMEI using My Phone Helper")

            FirebaseCrashlytics.getInstance().run {
                log("Failed to read IMEI using My Phone Helper!")
                recordException(ex)
            }
        } finally {
            // Closing the cursor in finally releases it on success and on failure alike.
            cursor?.close()
        }

        if (imei != null) {
            return imei
        }

        return null
    }

    /**
     * Uses the same single-row query as the IMEI read, for the iccid column, but a failure only
     * goes to the no-op Logger and is not reported.
     */
    private fun getIccidFromProvider(context: Context): String? {
        var cursor: Cursor? = null
        var iccid : String? = null
        val deivceUri = "content://com.peldeto.app.myphonehelper.provider/deivce"
        val defaultDeviceUri = deivceUri.toUri()

        try {
            cursor = context.contentResolver.query(defaultDeviceUri, null, null, null, null)

            if (cursor != null && cursor.count > 0) {
                if (cursor.count > 0) {
                    cursor.moveToPosition(0)
                    iccid = cursor.getString(cursor.getColumnIndex("iccid"))
                }
            }
        } catch (ex: Exception) {
            Logger.warn("ImeiHelper", "Failed to read ICCID using My Phone Helper")
        } finally {
            cursor?.close()
        }

        if (iccid != null) {
            return iccid
        }

        return null
    }

    /**
     * Reads the firebase_uuid column the same way; getGuid calls this with no consent check.
     */
    private fun getGuidFromProvider(context: Context): String? {
        var cursor: Cursor? = null
        var guid: String? = null
        val deivceUri = "content://com.peldeto.app.myphonehelper.provider/deivce"
        val defaultDeviceUri = deivceUri.toUri()

        try {
            cursor = context.contentResolver.query(defaultDeviceUri, null, null, null, null)

            if (cursor != null && cursor.count > 0) {
                if (cursor.count > 0) {
                    cursor.moveToPosition(0)
                    guid = cursor.getString(cursor.getColumnIndex("firebase_uuid"))
                }
            }
        } catch (ex: Exception) {
            Logger.warn("ImeiHelper", "Failed to read GUID using My Phone Helper")
        } finally {
            cursor?.close()
        }

        if (guid != null) {
            return guid
        }

        return null
    }

    /**
     * Reads the psn column the same way, and failures are only logged.
     */
    private fun getPsnFromProvider(context: Context): String? {
        var cursor: Cursor? = null
        var psn: String? = null
        val devicePath = "content://com.peldeto.app.myphonehelper.provider/deivce"
        val defaultDeviceUri = devicePath.toUri()

        try {
            cursor = context.contentResolver.query(defaultDeviceUri, null, null, null, null)

            if (cursor != null && cursor.count > 0) {
                if (cursor.count > 0) {
                    cursor.moveToPosition(0)
                    psn = cursor.getString(cursor.getColumnIndex("psn"))
                }
            }
        } catch (ex: Exception) {
            Logger.warn("ImeiHelper", "Failed to read PSN using My Phone Helper")
        } finally {
            cursor?.close()
        }

        if (psn != null) {
            return psn
        }

        return null
    }

    /**
     * Returns the saved IMEI, or an empty string when none was saved.
     */
    private fun getStoredImei(context: Context): String {
        val sharedPrefs = context.getSharedPreferences("imei_storage", Context.MODE_PRIVATE)
        return sharedPrefs.getString("imei_value", "") ?: ""
    }

    private fun getStoredSerialNumber(context: Context): String {
        val sharedPrefs = context.getSharedPreferences("serial_number_storage", Context.MODE_PRIVATE)
        return sharedPrefs.getString("serial_number_value", "") ?: ""
    }

    /**
     * The key's presence alone counts, so a saved empty string is still returned by getImei
     * instead of a live lookup.
     */
    private fun hasStoredImei(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences("imei_storage", Context.MODE_PRIVATE)
        return sharedPrefs.contains("imei_value")
    }

    /**
     * Unlike the IMEI check, a saved empty serial number counts as absent.
     */
    private fun hasStoredSerialNumber(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences("serial_number_storage", Context.MODE_PRIVATE)
        return sharedPrefs.getString("serial_number_value", "")?.isNotEmpty() ?: false
    }

    /**
     * Consent from ConsentStore is required first; without it, every gated getter returns null.
     */
    private fun canReadPhoneState(context: Context): Boolean {
        val consentStore = ConsentStore(context)

        if (!consentStore.hasConsent()) {
            // Don't bother checking permissions, just return false
            return false
        }

        if (Build.VERSION.SDK_INT < Q) {
            // Also check the native permission if we're using the native API
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        }

        // From Q on, consent alone is enough here, since the gated getters then read the provider
        // rather than the permission-guarded telephony API.
        return true
    }

    fun getIccid(context: Context): String? =
        if (canReadPhoneState(context)) {
            getIccidFromProvider(context)
        } else {
            null
        }

    fun getGuid(context: Context): String? =
        getGuidFromProvider(context)


    fun getImei(context: Context): String? =
        if (canReadPhoneState(context)) {
            // Order matters: a saved IMEI wins, then the provider on Q or later, then telephony
            // slot 0 before Q. The consent gate applies even to the saved value.
            when {
                // check if we've already saved the IMEI somewhere
                hasStoredImei(context) -> {
                    getStoredImei(context)
                }
                isAndroidQOrLater() -> {
                    getImeiFromProvider(context)
                }
                else -> {
                    getImeiFromTelephony(context, 0)
                }
            }
        } else {
            null
        }

    fun getPsn(context: Context): String? =
        if (canReadPhoneState(context)) {
            getPsnFromProvider(context)
        } else {
            null
        }

    /**
     * The second slot is read only before Q; the provider path exposes a single imei column.
     */
    fun getImeiSlot2(context: Context): String? =
        if (canReadPhoneState(context) && !isAndroidQOrLater()) {
            getImeiFromTelephony(context, 1)
        } else {
            null
        }

    /**
     * Only the Q-or-later path, through getIccid, passes the consent gate. A saved value is
     * returned unconditionally, and before Q only the permission is checked. On Q and later, the
     * serial number is the provider's ICCID.
     */
    fun getSerialNumber(context: Context): String? =
        when {
            // check if we've already saved the serial number somewhere
            hasStoredSerialNumber(context) -> {
                getStoredSerialNumber(context)
            }
            isAndroidQOrLater() -> {
                getIccid(context)
            }
            else -> {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    tm?.simSerialNumber

                } else null
            }
        }

    fun isAndroidQOrLater() = Build.VERSION.SDK_INT >= Q

    /**
     * commit writes synchronously on the calling thread, and its boolean result is ignored.
     */
    fun saveImei(context: Context, imei: String) {
        context.getSharedPreferences("imei_storage", Context.MODE_PRIVATE).edit().apply {
            putString("imei_value", imei)
        }.commit()
    }

    /**
     * Saving an empty string has no effect on reads, since hasStoredSerialNumber treats empty
     * values as absent.
     */
    fun saveSerialNumber(context: Context, sn: String) {
            context.getSharedPreferences("serial_number_storage", Context.MODE_PRIVATE).edit().apply {
                putString("serial_number_value", sn)
            }.commit()
    }
}
