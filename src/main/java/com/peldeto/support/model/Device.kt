/*
 * Captures a snapshot of this device's identifiers, SIM and network details, consent flags and
 * tokens, publishes each snapshot to subscribers, and decides whether a server sync is due.
 * updateDevice builds a snapshot with its timestamp zeroed and compares its hash with the one last
 * stored in the "Sync" preferences. On a mismatch it stores the new hash and only then starts
 * DeviceSync. invalidateHash resets the stored value so the next check normally triggers a sync.
 */
package com.peldeto.support.model

import android.content.Context
import android.os.Build
import com.google.firebase.iid.FirebaseInstanceId
import com.peldeto.support.SupportApplication
import com.peldeto.support.sync.DeviceSync
import com.peldeto.support.utils.AppLog
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.persistence.TutorialStorage
import consent.ConsentStore
import org.koin.core.context.GlobalContext
import session.LoginRepository
import rx.Observable
import rx.subjects.BehaviorSubject
import java.util.Locale

/**
 * Because this is a data class, equality and hashCode cover every field, which both the update
 * check and the distinct filter on currentDevice rely on.
 */
data class Device(val imei: String?,
             val imei2: String?,
             val token: String?,
             val timestamp: Long?,
             val androidVersion: Int?,
             val locale: String?,
             val imeiConsent: Boolean?,
             val marketingConsent: Boolean?,
             val termsAccepted: Boolean?,
             val deviceModel: String?,
             val deviceSDKInt: Int?,
             val deviceSDKString: String?,
             val deviceBuildFingerprint: String?,
             val serialNumber: String?,
             val networkCountryIso: String?,
             val networkOperator: String?,
             val projectCode: String?,
             val simcardCountryIso: String?,
             val networkMCC: String?,
             val appVersion: Int?,
             val crmToken: String?) {

  companion object {

    private val currentDeviceSubject: BehaviorSubject<Device> = BehaviorSubject.create()

    /**
     * The subject replays the latest snapshot to new subscribers, and a snapshot equal to the
     * previous one is dropped; two otherwise equal snapshots with different timestamps both pass.
     */
    val currentDevice: Observable<Device> = currentDeviceSubject.asObservable().distinctUntilChanged()

    private const val HASH_KEY = "lastDeviceHash"

    // Compares the stored hash with the hash of the current device state
    private fun checkIfTimeToUpdateDevice(context: Context): Boolean {
      val sharedPreferences = context.getSharedPreferences("Sync", Context.MODE_PRIVATE)
      // 0 is the default when no hash has been stored, so the first check triggers an update
      // unless the current hash itself happens to be 0.
      val hashStored = sharedPreferences.getInt(HASH_KEY, 0)
      val deviceHash = createDevice(context, true).hashCode()
      if (hashStored != deviceHash) {
        AppLog.log("DEVICE", "Hash does not match. Update")
        // The new hash is stored before DeviceSync starts, so later calls return false until the
        // device state changes or invalidateHash runs.
        sharedPreferences.edit().putInt(HASH_KEY, deviceHash).apply()
        return true
      } else {
        AppLog.log("DEVICE", "Hash matches. No update")
        return false
      }
    }

    // A zero timestamp keeps the hash stable between calls
    fun createDevice(context: Context, zeroTimestamp: Boolean = false): Device {
      val sdkVersion = Build.VERSION.SDK_INT
      // Dependencies come from the global Koin container, so Koin must be started before this is
      // called.
      val consentStore = GlobalContext.get().get<ConsentStore>()
      val imei = ImeiHelper.getImei(context)
      val imei2 = ImeiHelper.getImeiSlot2(context)
      val timestamp = if (zeroTimestamp) 0L else System.currentTimeMillis()
      val locale = Locale.getDefault().language
      val imeiConsent = consentStore.isImeiShared()
      val marketingConsent = consentStore.hasPhoneConsent()
      val termsAccepted = GlobalContext.get().get<TutorialStorage>().isTutorialDone
      val token = FirebaseInstanceId.getInstance().token
      val deviceModel = Build.MODEL
      val deviceSDKInt = Build.VERSION.SDK_INT
      val deviceSDKString = Build.VERSION.RELEASE
      val deviceFingerprint = Build.FINGERPRINT
      val serial = DeviceInfo.getSerialNumber()
      val networkCountryCode = DeviceInfo.getSimCountry(context)
      val networkOperator = DeviceInfo.getNetworkOperatorName(context)
      val projectCode = Build.DEVICE
      val simcardCountryIso = DeviceInfo.getSimCountryIso(context)
      val mcc = DeviceInfo.getNetworkOperator(context)
      // crmToken is null when LoginRepository has no session.
      val crmToken = GlobalContext.get().get<LoginRepository>().getSession()?.token

      val out = Device(
          imei,
          imei2,
          token,
          timestamp,
          sdkVersion,
          locale,
          imeiConsent,
          marketingConsent,
          termsAccepted,
          deviceModel,
          deviceSDKInt,
          deviceSDKString,
          deviceFingerprint,
          serial,
          networkCountryCode,
          networkOperator,
          projectCode,
          simcardCountryIso,
          mcc,
          context.packageManager.getPackageInfo(context.packageName, 0).versionCode,
          crmToken)

      // Every call publishes, including those made by the hash check, so subscribers also receive
      // snapshots whose timestamp is 0.
      currentDeviceSubject.onNext(out)
      return out
    }

    fun invalidateHash(context: Context) {
      context.getSharedPreferences("Sync", Context.MODE_PRIVATE).edit().putInt(HASH_KEY, 0).apply()
    }

    fun updateDevice(context: Context) {
      if (checkIfTimeToUpdateDevice(context)) {
        DeviceSync.start(context)
      }
    }
  }
}
