/*
 * Builds a Device snapshot from build properties, consent flags, hardware and SIM identifiers, the
 * login session token and the Firebase tokens kept in default shared preferences, and sends it
 * through DeviceService. updateDevice compares the device's hashCode with the hash saved after the
 * last successful send and skips the call when they match. A failed send resets the saved hash to
 * 0, so the next call sends again.
 */
package com.peldeto.support.features.device.db

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import consent.ConsentStore
import com.peldeto.support.features.device.model.Device
import com.peldeto.support.features.device.network.DeviceService
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.Logger
import session.LoginRepository
import java.util.Locale

class DeviceRepository(
    private val context: Context,
    private val service: DeviceService,
    private val loginRepository: LoginRepository,
    private val consentStore: ConsentStore
) {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Returns an empty string when no token has been stored, and that empty value then goes into
     * Device.token.
     */
    val firebaseToken: String
        get() = preferences.getString("FirebaseToken", "") ?: ""

    private val firebaseTokenExpired: String
        get() = preferences.getString("FirebaseTokenExpired", "") ?: ""

    /**
     * Reads 0 when nothing is stored or after a failure, so a device whose hashCode happens to be
     * 0 would be treated as unchanged.
     */
    private val lastUpdatedDeviceHash: Int
        get() = preferences.getInt("LastUpdatedDeviceHash", 0)


    fun setFirebaseToken(token: String) {
        preferences.edit {
            putString("FirebaseToken", token)
        }
    }

    fun setFirebaseTokenExpired(token: String) {
        preferences.edit {
            putString("FirebaseTokenExpired", token)
        }
    }

    private fun clearDeviceHash() {
        preferences.edit {
            putInt("LastUpdatedDeviceHash", 0)
        }
    }

    private fun saveDeviceHash(hash: Int) {
        preferences.edit {
            putInt("LastUpdatedDeviceHash", hash)
        }
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    fun createDevice(): Device {
        // oldToken is set only when the expired token is non-empty and differs from the current
        // one: expired "a" with current "b" gives "a", while "a" with "a", or an empty expired
        // value, gives null.
        val device = Device(
            appVersion = 124416,
            androidVersion = android.os.Build.VERSION.SDK_INT,
            deviceSDKInt = android.os.Build.VERSION.SDK_INT,
            deviceSDKString = android.os.Build.VERSION.RELEASE,
            deviceModel = android.os.Build.MODEL,
            deviceBuildFingerprint = android.os.Build.FINGERPRINT,
            projectCode = android.os.Build.DEVICE,
            imeiConsent = consentStore.isImeiShared(),
            marketingConsent = consentStore.hasPhoneConsent(),
            imei = ImeiHelper.getImei(context),
            imei2 = ImeiHelper.getImeiSlot2(context),
            guid = ImeiHelper.getGuid(context),
            psn = ImeiHelper.getPsn(context),
            serialNumber = DeviceInfo.getSerialNumber(),
            skuid = DeviceInfo.getSkuId(),
            networkCountryIso = DeviceInfo.getSimCountry(context),
            networkOperator = DeviceInfo.getNetworkOperatorName(context),
            simcardCountryIso = DeviceInfo.getSimCountryIso(context),
            networkMCC = DeviceInfo.getNetworkOperator(context),
            crmToken = loginRepository.getSession()?.token,
            token = firebaseToken,
            locale = Locale.getDefault().language,
            oldToken = if (firebaseTokenExpired.isNotEmpty() && firebaseTokenExpired != firebaseToken) firebaseTokenExpired else null
        )
        return device
    }

    /**
     * Updates the device in CRM.
     * Skips update if hash matches since last successful update.
     */
    suspend fun updateDevice(device: Device) {
        // The hash is taken before timestamp is assigned below, so the time set in this call is
        // not part of the compared value.
        val hashCode = device.hashCode()
        if (hashCode == lastUpdatedDeviceHash) {
            Logger.debug("DeviceRepository", "Device hash matches previous. No need to update.")
            return
        }
        Logger.debug("DeviceRepository", "Device hash does not match previous. Updating device to CRM.")
        device.timestamp = System.currentTimeMillis()
        try {
            service.registerDevice(device)
            // Saved only after registerDevice returns without throwing, so a device counts as sent
            // only once the service call has completed.
            saveDeviceHash(hashCode)
        }
        catch (e: Exception) {
            Logger.warn("DeviceRepository", "Failed to update device!", e)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Failed to update device!")
            crashlytics.recordException(e)
            // Resetting to 0 makes the next updateDevice call send even a device identical to one
            // sent earlier.
            clearDeviceHash()
        }
    }

}
