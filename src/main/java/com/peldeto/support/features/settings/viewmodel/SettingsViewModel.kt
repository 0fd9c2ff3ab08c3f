/*
 * Turns the user's settings toggles into consent changes, analytics reports and Braze profile
 * updates. Each setter posts an event and a property through the shared AnalyticsRepository
 * instance. The IMEI and data-sharing setters also write the consent store, refresh the stored
 * device record and update Braze. Reads of the current consent go straight to ConsentStore.
 */
package com.peldeto.support.features.settings.viewmodel

import analytics.AnalyticsEvents
import analytics.AnalyticsProperties
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.analytics.HmdBrazeAttributes
import com.peldeto.support.features.analytics.HmdBrazeCustomEvents
import com.peldeto.support.features.device.db.DeviceRepository
import com.peldeto.support.features.device.model.Device
import consent.ConsentStore
import kotlinx.coroutines.launch

class SettingsViewModel(
        private val consentStore: ConsentStore,
        private val deviceRepository: DeviceRepository,
        private val hmdBraze: BrazeTracker
) : ViewModel() {

    /**
     * Builds the device record synchronously on the caller's thread, then writes it in
     * viewModelScope, so the write is cancelled if the ViewModel is cleared first. Callers run
     * this only after changing consent, so the record is created after that change.
     */
    private fun updateDeviceRecord() {
        val device = deviceRepository.createDevice()
        viewModelScope.launch {
            deviceRepository.updateDevice(device)
        }
    }

    fun isAnalyticsAllowed() = consentStore.isAnalyticsAllowed()

    fun isImeiSharingAllowed() = consentStore.isImeiSharingAllowed()

    /**
     * Reports the analytics choice as both an event and a property, and mirrors it onto the Braze
     * email subscription.
     */
    fun setAnalyticsEnabled(enabled: Boolean) {
        AnalyticsRepository.instance().apply {
            if (enabled) {
                postEvent(AnalyticsEvents.analyticsEnabled())
                postProperty(AnalyticsProperties.analyticsEnabled())
                hmdBraze.setEmailSubscription(true)
            } else {
                postEvent(AnalyticsEvents.analyticsDisabled())
                postProperty(AnalyticsProperties.analyticsDisabled())
                hmdBraze.setEmailSubscription(false)
            }
        }
    }

    /**
     * The IMEI flag goes to Braze twice: first as a custom event, then as a boolean attribute set
     * after the device record refresh has been started.
     */
    fun setImeiSharingEnabled(enabled: Boolean) {
        AnalyticsRepository.instance().apply {
            if (enabled) {
                postEvent(AnalyticsEvents.imeiSharingEnabled())
                postProperty(AnalyticsProperties.imeiSharingEnabled())
                consentStore.allowImeiSharing()
                hmdBraze.logCustomEvent(HmdBrazeCustomEvents.IMEI_SHARED_WITH_APP, true)
            } else {
                postEvent(AnalyticsEvents.imeiSharingDisabled())
                postProperty(AnalyticsProperties.imeiSharingDisabled())
                consentStore.revokeImeiSharing()
                hmdBraze.logCustomEvent(HmdBrazeCustomEvents.IMEI_SHARED_WITH_APP, false)
            }
        }

        updateDeviceRecord()
        hmdBraze.setCustomBooleanAttribute(HmdBrazeAttributes.IMEI_SHARED, enabled)
    }

    fun setDataSharingEnabled(enabled: Boolean) {
        AnalyticsRepository.instance().apply {
            if (enabled) {
                postEvent(AnalyticsEvents.dataSharingEnabled())
                postProperty(AnalyticsProperties.dataSharingEnabled())
                consentStore.allowDataSharing()
            } else {
                postEvent(AnalyticsEvents.dataSharingDisabled())
                postProperty(AnalyticsProperties.dataSharingDisabled())
                consentStore.revokeDataSharing()
            }
        }

        // Data-sharing consent also drives the Braze push subscription, so enabling it opts the
        // user into push.
        updateDeviceRecord()
        hmdBraze.setPushSubscription(enabled)
    }

}
