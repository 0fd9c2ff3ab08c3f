/*
 * Runs an app's start-up work once, in a fixed order, and reports completion through a LiveData
 * that emits true at the end. The steps are remote configuration, messaging token, block
 * configuration, device update and app content, then optional hmdBraze setup, then the user
 * profile. Most network steps run in viewModelScope.async and catch their own exceptions, so one
 * failing step is logged and the next still runs. The Device built at construction is shared by
 * the block-config and device-update steps. The hmdBraze steps are guarded by collected flags, so
 * each only writes its attributes until it marks itself done.
 */
package com.peldeto.support.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.peldeto.support.R
import com.peldeto.support.BuildConfig
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.analytics.HmdBrazeAttributes
import com.peldeto.support.features.appcontent.db.AppContentRepository
import com.peldeto.support.features.block.db.BlockRepository
import com.peldeto.support.features.device.db.DeviceRepository
import com.peldeto.support.features.device.model.Device
import com.peldeto.support.features.profile.network.ProfileService
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.Logger
import consent.ConsentStore
import kotlinx.coroutines.async
import kotlinx.coroutines.tasks.await
import session.LoginRepository

internal class EntryViewModel constructor(
    private val deviceRepository: DeviceRepository,
    private val blockRepository: BlockRepository,
    private val appContentRepository: AppContentRepository,
    private val hmdBraze: BrazeTracker,
    private val loginRepository: LoginRepository,
    private val profileService: ProfileService,
    private val consentStore: ConsentStore,
) : ViewModel() {
    /**
     * Built once per ViewModel, so loadBlockConfig and updateDevice send the same instance.
     */
    private val device: Device = deviceRepository.createDevice()

    /**
     * The liveData block starts when the LiveData gets an active observer. Each suspend step
     * finishes before the next begins, so the Firebase token is stored before updateDevice runs.
     */
    val backgroundTasksCompleted: LiveData<Boolean> = liveData(viewModelScope.coroutineContext) {
        loadRemoteConfig()
        loadFirebaseRegistrationToken()
        loadBlockConfig()
        updateDevice()
        initAppContentRepository()
        // The hmdBraze work runs in BETA builds even when isBrazeEnabled() is false.
        if (BuildConfig.BETA || hmdBraze.isBrazeEnabled()) {
            hmdBraze.enableSdk()
            collectUserProfileInfoToBraze()
            setBrazeAttributes()
            setSkuIdToBraze()
        }
        loadUserProfileInformation()

        // Only true is ever emitted, and only after all steps have returned. A wrapped step that
        // fails still lets the chain reach this line.
        emit(true)
    }

    private suspend fun updateDevice() {
        try {
            viewModelScope.async {
                deviceRepository.updateDevice(device)
            }.await()
        } catch (error: Exception) {
            Logger.warn("EntryActivity", "Failed to update device", error)
        }
    }

    /**
     * Consent attributes are written only while hasConsentsCollected() is false.
     * markConsentsCollected() comes last so later launches skip this.
     */
    private fun setBrazeAttributes() {
        if (hmdBraze.hasConsentsCollected()) {
            return
        }
        hmdBraze.setCustomBooleanAttribute(HmdBrazeAttributes.IMEI_SHARED, consentStore.isImeiShared())
        hmdBraze.setPushSubscription(consentStore.isPushEnabled())
        hmdBraze.markConsentsCollected()
    }

    /**
     * Uses the saved session to fetch the profile, stores it in loginRepository, then logs
     * hmdBraze in with a party id. The id comes from the profile or, failing that, from a lookup
     * by email. Any exception in the block is logged and the step returns.
     */
    private suspend fun collectUserProfileInfoToBraze() {
        if (hmdBraze.hasProfileInfoCollected()) {
            return
        }
        try {
            viewModelScope.async {
                val loginInfo = loginRepository.getSession()
                // With no session, SIGNED_IN is set to false and this branch marks the profile
                // info as collected. The signed-in path below never calls
                // markProfileInfoCollected().
                if (loginInfo == null) {
                    hmdBraze.setCustomBooleanAttribute(HmdBrazeAttributes.SIGNED_IN, false)
                    hmdBraze.markProfileInfoCollected()
                    return@async
                }
                val userProfile = profileService.getProfile(loginInfo.token)
                loginRepository.setProfile(userProfile)

                val partyId = userProfile.partyId
                // A null or empty partyId falls back to a lookup by email. If the email is empty
                // too, no login call is made, but the email subscription and SIGNED_IN are still
                // set below.
                if (partyId.isNullOrEmpty()) {
                    if (userProfile.email.isNotEmpty()) {
                        try {
                            val userPartyId = profileService.getPartyId(loginInfo.token, userProfile.email)
                            if (userPartyId.isNotEmpty()) {
                                // The last argument is true whenever newsletterOptIn has any
                                // non-null value, whether it is true or false.
                                hmdBraze.login(
                                    userPartyId, consentStore.isImeiShared(),
                                    consentStore.isPushEnabled(), userProfile.newsletterOptIn != null
                                )
                            } else {
                                Logger.debug("EntryActivity", "Empty partyid")
                                FirebaseCrashlytics.getInstance().log("partyId was empty on entryviewmodel")
                            }
                        } catch (error: Exception) {
                            Logger.warn("EntryActivity", "Can't fetch partyId for the user", error)
                            val crashlytics = FirebaseCrashlytics.getInstance()
                            crashlytics.log("exception getting partyId on entryviewmodel")
                            crashlytics.recordException(error)
                        }
                    }
                } else {
                    hmdBraze.login(
                        partyId, consentStore.isImeiShared(),
                        consentStore.isPushEnabled(), userProfile.newsletterOptIn != null
                    )
                }
                // A null newsletterOptIn leaves the email subscription untouched.
                userProfile.newsletterOptIn?.let { hmdBraze.setEmailSubscription(it) }

                hmdBraze.setCustomBooleanAttribute(HmdBrazeAttributes.SIGNED_IN, true)
            }.await()
        } catch (error: Exception) {
            Logger.warn("EntryActivity", "Exception getting profile to braze", error)
        }
    }

    private fun setSkuIdToBraze() {
        if (hmdBraze.hasSkuIdCollected()) {
            return
        }
        // Like the consent attributes, the SKU id is written once and then marked collected.
        hmdBraze.setCustomAttribute(HmdBrazeAttributes.SKUID, DeviceInfo.getSkuId())
        hmdBraze.markSkuIdCollected()
    }


    private suspend fun initAppContentRepository() {
        try {
            viewModelScope.async {
                appContentRepository.loadAppContent()
            }.await()
        } catch (error: Exception) {
            Logger.warn("EntryActivity", "Failed to initialize App Content Repo.", error)
        }
    }

    private suspend fun loadBlockConfig() {
        try {
            viewModelScope.async {
                blockRepository.updateServiceAvailability(device)
            }.await()
        } catch (error: Exception) {
            Logger.warn("EntryActivity", "Failed to get block config for device", error)
        }
    }

    private suspend fun loadFirebaseRegistrationToken() {
        try {
            viewModelScope.async {
                // Waits for the Firebase Task, then saves the token through deviceRepository.
                val tokenResult = FirebaseMessaging.getInstance().token.await()
                Logger.debug("EntryActivity", "Firebase Token received")
                deviceRepository.setFirebaseToken(tokenResult)
            }.await()
        } catch (exception: Exception) {
            Logger.warn("EntryActivity", "Exception getting firebase token", exception)
        }
    }

    private suspend fun loadRemoteConfig() {
        try {
            viewModelScope.async {
                val remoteConfig = Firebase.remoteConfig
                val configSettings = remoteConfigSettings {
                    // Fetched values are reused for up to 3600 seconds, and a fetch gives up after
                    // 60 seconds.
                    minimumFetchIntervalInSeconds = 3600L
                    fetchTimeoutInSeconds = 60L
                }
                remoteConfig.setConfigSettingsAsync(configSettings).await()

                // Defaults come from the XML resource, so keys still resolve if the fetch below
                // fails.
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).await()

                // The fetch runs only after the settings and defaults tasks have completed.
                // Fetched values are activated in the same call.
                remoteConfig.fetchAndActivate().await()
                Logger.debug("EntryActivity", "Firebase sync succeeded in ${remoteConfig.info.fetchTimeMillis}")
            }.await()
        } catch (error: Exception) {
            Logger.warn("EntryActivity", "Firebase sync failed!", error)
        }
    }

    private suspend fun loadUserProfileInformation() {
        // Skips the fetch only when the logged-in flag is true and a profile is already held. This
        // reads LiveData values directly instead of observing them.
        if (loginRepository.getLoggedIn().value == true && loginRepository.getProfile().value != null) {
            return
        }
        try {
            viewModelScope.async {
                val loginInfo = loginRepository.getSession()
                // With no session, nothing is fetched and the stored profile is left as it is.
                if (loginInfo != null) {
                    loginRepository.setProfile(profileService.getProfile(loginInfo.token))
                }
            }.await()
        } catch (error: Exception) {
            Logger.warn("EntryActivity", "Exception fetching user profile information", error)
        }
    }
}
