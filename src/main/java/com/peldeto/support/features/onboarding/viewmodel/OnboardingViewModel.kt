/*
 * Backs the onboarding consent screens: each allow or deny call writes the choice to ConsentStore
 * and then mirrors it to Braze. The consent LiveData are seeded from the store once at
 * construction, while the two update LiveData are set only through their setters. The CRM refresh
 * pulls the server's marketing consent for this device's IMEI and keeps it only if it is not older
 * than the stored copy.
 */
package com.peldeto.support.features.onboarding.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.analytics.HmdBrazeAttributes
import com.peldeto.support.features.analytics.HmdBrazeCustomEvents
import com.peldeto.support.features.device.model.MarketingConsentQuery
import com.peldeto.support.features.device.network.MarketingConsentService
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.Logger
import consent.ConsentStore

internal class OnboardingViewModel(
    private val consentStore: ConsentStore,
    private val marketingConsentService: MarketingConsentService,
    private val hmdBraze: BrazeTracker
): ViewModel() {

    private val marketingConsentLiveData = MutableLiveData(consentStore.isMarketingAllowed())
    private val imeiSharedLiveData = MutableLiveData(consentStore.isImeiSharingAllowed())
    /**
     * Starts with no value, so observers are not called until setMarketingUpdate runs.
     */
    private val marketingUpdateLiveData = MutableLiveData<Boolean>()
    private val imeiUpdateLiveData = MutableLiveData<Boolean>()

    fun getMarketingConsent() = marketingConsentLiveData

    fun getImeiShared() = imeiSharedLiveData

    fun getMarketingUpdate() = marketingUpdateLiveData

    fun getImeiUpdate() = imeiUpdateLiveData

    fun resetConsent() {
        consentStore.reset()
    }

    fun allowMarketing() {
        consentStore.allowMarketing()
        hmdBraze.setPushSubscription(true)
    }

    fun denyMarketing() {
        consentStore.denyMarketing()
        hmdBraze.setPushSubscription(false)
    }

    fun allowImeiSharing() {
        consentStore.allowImeiSharing()
        hmdBraze.setCustomBooleanAttribute(HmdBrazeAttributes.IMEI_SHARED, true)
        hmdBraze.logCustomEvent(HmdBrazeCustomEvents.IMEI_SHARED_WITH_APP, true)
    }

    fun denyImeiSharing() {
        consentStore.denyImeiSharing()
        hmdBraze.setCustomBooleanAttribute(HmdBrazeAttributes.IMEI_SHARED, false)
        hmdBraze.logCustomEvent(HmdBrazeCustomEvents.IMEI_SHARED_WITH_APP, false)
    }

    suspend fun refreshMarketingConsentFromCrm(context: Context) {
        if (!consentStore.hasCrmConsent()) {
            // we don't have a local copy of crm marketing consent before, nothing to refresh
            return
        }

        try {
            // Without a readable IMEI the refresh stops quietly, and stored consent stays as it
            // was.
            val imei = ImeiHelper.getImei(context) ?: return
            val crmConsent = marketingConsentService.queryConsent(
                MarketingConsentQuery(imei)
            )

            // With no stored timestamp the server's own is used, so the check below passes and the
            // first fetch is always kept. Stored 5, server 5: kept; server 4: skipped.
            val databaseTimestamp = consentStore.getCrmConsentTimestamp() ?: crmConsent.databaseTimestamp

            // only update local crm consent if it is not older than the local copy
            if (crmConsent.databaseTimestamp.compareTo(databaseTimestamp) >= 0) {
                consentStore.setCrmMarketingConsent(crmConsent.marketingConsent)
                consentStore.setCrmConsentTimestamp(crmConsent.databaseTimestamp)
            }
        } catch (ex: Exception) {
            // Errors are logged, not rethrown, so the caller never sees a failed refresh.
            Logger.error("EntryActivity", "Failed to fetch marketingConsent from api", ex)
        }
    }

    fun setImeiUpdate(value: Boolean) {
        // Setting value directly must happen on the main thread.
        imeiUpdateLiveData.value = value
    }

    fun setMarketingUpdate(value: Boolean) {
        marketingUpdateLiveData.value = value
    }
}
