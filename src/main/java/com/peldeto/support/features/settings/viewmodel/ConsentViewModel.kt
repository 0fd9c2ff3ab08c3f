/*
 * Builds the IMEI and marketing consent rows from the stored state in ConsentStore and turns
 * switch changes into store updates. Each row's callback uses isChecked to choose between the
 * enable and disable methods. Each of these logs an analytics event and sets the event kind on the
 * repository returned by AnalyticsRepository.get() before it writes to the store. getConsents
 * creates new Consent objects on every call, so each row takes the store's value at that moment.
 */
package com.peldeto.support.features.settings.viewmodel

import androidx.lifecycle.ViewModel
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.settings.analytics.ConsentEventKeys
import com.peldeto.support.features.settings.analytics.EventKind
import consent.ConsentStore
import com.peldeto.support.features.settings.model.Consent
import com.peldeto.support.features.settings.model.ConsentType

class ConsentViewModel(private val consentStore: ConsentStore) : ViewModel() {
    /**
     * The value is read from isImeiShared when the row is created; the row does not follow later
     * changes in the store.
     */
    private fun createImeiConsent(): Consent {
        return Consent(
            R.string.warranty_status_imei_title,
            R.string.imei_dialog_single_sentence_title,
            consentStore.isImeiShared(),
            { _, isChecked ->
                if (isChecked) {
                    this.enableImei()
                } else {
                    this.disableImei()
                }
            },
            ConsentType.IMEI
        )
    }

    private fun createMarketingConsent(): Consent {
        return Consent(
            R.string.marketing_consent_title,
            R.string.marketing_consent_description,
            consentStore.isMarketingAllowed(),
            { _, isChecked ->
                if (isChecked) {
                    this.enableMarketing()
                } else {
                    this.disableMarketing()
                }
            },
            ConsentType.MARKETING
        )
    }

    /**
     * This toggle is public, unlike the other three, so it can be called without going through the
     * switch.
     */
    fun enableImei() {
        val repository = AnalyticsRepository.get()
        repository.logEvent(ConsentEventKeys.imeiEnabled())
        repository.setEventKind(EventKind.imeiEnabled())

        consentStore.enableImei()
    }

    private fun disableImei() {
        val repository = AnalyticsRepository.get()
        repository.logEvent(ConsentEventKeys.imeiDisabled())
        repository.setEventKind(EventKind.imeiDisabled())

        consentStore.disableImei()
    }

    private fun enableMarketing() {
        val repository = AnalyticsRepository.get()
        repository.logEvent(ConsentEventKeys.marketingEnabled())
        repository.setEventKind(EventKind.marketingEnabled())

        consentStore.enableMarketing()
    }

    private fun disableMarketing() {
        val repository = AnalyticsRepository.get()
        repository.logEvent(ConsentEventKeys.marketingDisabled())
        repository.setEventKind(EventKind.marketingDisabled())

        consentStore.disableMarketing()
    }

    /**
     * IMEI comes first and marketing second, and the adapter shows the rows in this order.
     */
    fun getConsents(): List<Consent> {
        return listOf(
            createImeiConsent(),
            createMarketingConsent()
        )
    }

    /**
     * Reads the store directly, not any Consent that was built earlier.
     */
    fun isMarketingEnabled(): Boolean {
        return consentStore.isMarketingAllowed()
    }

    /**
     * Asks the store for the permission, while the adapter checks DeviceInfo instead.
     */
    fun hasImeiPermission(): Boolean {
        return consentStore.hasImeiPermission()
    }
}
