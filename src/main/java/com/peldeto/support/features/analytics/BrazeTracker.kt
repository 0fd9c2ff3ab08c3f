/*
 * Wraps the Braze SDK for one user. login switches the Braze user, pushes consent, SKUID and
 * subscription state as attributes, then records in private SharedPreferences that each piece was
 * collected. The attribute and subscription setters act on Braze's current user and do nothing
 * when none is set. The has-methods read those stored flags so callers can tell whether a step
 * already ran, and isBrazeEnabled reads a remote config flag.
 */
package com.peldeto.support.features.analytics

import android.content.Context
import androidx.core.content.edit
import com.braze.Braze
import com.braze.enums.NotificationSubscriptionType
import com.braze.models.outgoing.BrazeProperties
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.utils.DeviceInfo

class BrazeTracker(private val context: Context) {

    private val preferences = context.getSharedPreferences(
        PREFS_TRACKING, Context.MODE_PRIVATE
    )

    // Feature flag read from remote config
    fun isBrazeEnabled(): Boolean = Firebase.remoteConfig.getBoolean("braze_enabled")

    fun enableSdk() = Braze.enableSdk(context)

    /**
     * changeUser runs first so the setters below write to the profile for partyId, and the three
     * mark calls run only after the values were handed to Braze.
     */
    fun login(partyId: String, consent: Boolean, pushEnabled: Boolean, emailEnabled: Boolean) {
        Braze.getInstance(context).changeUser(partyId)
        setCustomBooleanAttribute(HmdBrazeAttributes.IMEI_SHARED, consent)
        setCustomAttribute(HmdBrazeAttributes.SKUID, DeviceInfo.getSkuId())
        setPushSubscription(pushEnabled)
        setEmailSubscription(emailEnabled)
        markProfileInfoCollected()
        markConsentsCollected()
        markSkuIdCollected()
    }

    /**
     * currentUser?. skips the write when there is no current user, with no error or retry.
     */
    fun setCustomBooleanAttribute(key: HmdBrazeAttributes, value: Boolean) {
        Braze.getInstance(context).currentUser?.setCustomUserAttribute(key.attributeName, value)
    }

    fun setCustomAttribute(key: HmdBrazeAttributes, value: String) {
        Braze.getInstance(context).currentUser?.setCustomUserAttribute(key.attributeName, value)
    }

    /**
     * true maps to OPTED_IN and false to UNSUBSCRIBED; no other state can be set from here.
     */
    fun setEmailSubscription(enabled: Boolean) {
        Braze.getInstance(context).currentUser?.setEmailNotificationSubscriptionType(
            if (enabled)
                NotificationSubscriptionType.OPTED_IN
            else
                NotificationSubscriptionType.UNSUBSCRIBED
        )
    }

    fun setPushSubscription(enabled: Boolean) {
        Braze.getInstance(context).currentUser?.setPushNotificationSubscriptionType(
            if (enabled)
                NotificationSubscriptionType.OPTED_IN
            else NotificationSubscriptionType.UNSUBSCRIBED
        )
    }

    /**
     * Sends event.attributeName as the event name with one boolean property, e.g.
     * IMEI_SHARED_WITH_APP with true logs set_imei_consent carrying imei_shared=true.
     */
    fun logCustomEvent(event: HmdBrazeCustomEvents, value: Boolean) {
        Braze.getInstance(context).logCustomEvent(
            event.attributeName,
            BrazeProperties().addProperty(event.eventPropertyName, value)
        )
    }

    /**
     * contains checks only that the key exists, so a stored false would still count as collected;
     * the mark methods only ever write true.
     */
    fun hasConsentsCollected(): Boolean =
        preferences.contains(CONSENTS_COLLECTED)

    fun hasProfileInfoCollected(): Boolean =
        preferences.contains(PROFILE_INFO_COLLECTED)

    fun hasSkuIdCollected(): Boolean =
        preferences.contains(SKUID_COLLECTED)

    /**
     * edit from core-ktx applies the change asynchronously by default.
     */
    fun markConsentsCollected() {
        preferences.edit {
            putBoolean(CONSENTS_COLLECTED, true)
        }
    }

    fun markProfileInfoCollected() {
        preferences.edit {
            putBoolean(PROFILE_INFO_COLLECTED, true)
        }
    }

    fun markSkuIdCollected() {
        preferences.edit {
            putBoolean(SKUID_COLLECTED, true)
        }
    }

    companion object {
        private const val PROFILE_INFO_COLLECTED = "userProfileInfoCollected_v4"
        private const val CONSENTS_COLLECTED = "userConsentsCollected"
        private const val SKUID_COLLECTED = "userSKUIDCollected"
        private const val PREFS_TRACKING = "BrazePrefs"
    }
}
