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
import session.ProfileViewModel2
import java.util.Locale

class DeviceRepository(
    private val context: Context,
    private val service: DeviceService,
    private val loginRepository: ProfileViewModel2,
    private val consentStore: ConsentStore
) {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    val firebaseToken: String
        get() = preferences.getString("FirebaseToken", "") ?: ""

    private val firebaseTokenExpired: String
        get() = preferences.getString("FirebaseTokenExpired", "") ?: ""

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
        val device = Device(
            appVersionCode = 124416,
            androidApiLevel = android.os.Build.VERSION.SDK_INT,
            androidVersionCode = android.os.Build.VERSION.SDK_INT,
            androidVersion = android.os.Build.VERSION.RELEASE,
            androidPhoneModel = android.os.Build.MODEL,
            fingerPrint = android.os.Build.FINGERPRINT,
            phoneCodeName = android.os.Build.DEVICE,
            emailConsent = consentStore.hasEmailConsent(),
            phoneConsent = consentStore.hasPhoneConsent(),
            imei = ImeiHelper.getImei(context),
            secondaryImei = ImeiHelper.getImeiSlot2(context),
            guid = ImeiHelper.getGuid(context),
            imsi = ImeiHelper.getPsn(context),
            serial = DeviceInfo.getSerialNumber(),
            simSerialNumber = ImeiHelper.getIccid(context),
            simCountryName = DeviceInfo.getSimCountry(context),
            carrier = DeviceInfo.getNetworkOperatorName(context),
            simCountryIso = DeviceInfo.getSimCountryIso(context),
            mobileCountryNetworkCode = DeviceInfo.getNetworkOperator(context),
            authToken = loginRepository.getSession()?.token,
            firebaseToken = firebaseToken,
            language = Locale.getDefault().language,
            firebaseTokenExpired = if (firebaseTokenExpired.isNotEmpty() && firebaseTokenExpired != firebaseToken) firebaseTokenExpired else null
        )
        return device
    }

    /**
     * Updates the device in CRM.
     * Skips update if hash matches since last successful update.
     */
    suspend fun updateDevice(device: Device) {
        val hashCode = device.hashCode()
        if (hashCode == lastUpdatedDeviceHash) {
            Logger.debug("DeviceRepository", "Device hash matches previous. No need to update.")
            return
        }
        Logger.debug("DeviceRepository", "Device hash does not match previous. Updating device to CRM.")
        device.timestamp = System.currentTimeMillis()
        try {
            service.registerDevice(device)
            saveDeviceHash(hashCode)
        }
        catch (e: Exception) {
            Logger.warn("DeviceRepository", "Failed to update device!", e)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Failed to update device!")
            crashlytics.recordException(e)
            clearDeviceHash()
        }
    }

}
