package consent

import android.content.Context
import org.threeten.bp.OffsetDateTime

/**
 * The user's consent choices, kept in private preferences: IMEI sharing, marketing (push, the
 * settings' data sharing: one value) and the local copy of the CRM marketing consent with its
 * timestamp. Nothing is allowed until the user allows it.
 */
class ConsentStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun read(key: String) = prefs.getBoolean(key, false)

    private fun write(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    // IMEI sharing
    fun isImeiSharingAllowed(): Boolean = read(KEY_IMEI)
    fun allowImeiSharing() = write(KEY_IMEI, true)
    fun revokeImeiSharing() = write(KEY_IMEI, false)
    fun denyImeiSharing() = revokeImeiSharing()
    fun enableImei() = allowImeiSharing()
    fun disableImei() = revokeImeiSharing()
    fun isImeiShared(): Boolean = isImeiSharingAllowed()
    val isImeiEnabled: Boolean get() = isImeiSharingAllowed()
    fun hasImeiPermission(): Boolean = isImeiSharingAllowed()
    fun hasConsent(): Boolean = isImeiSharingAllowed()

    // Without IMEI consent the warranty status can't be looked up.
    fun shouldHideWarranty(): Boolean = !isImeiSharingAllowed()

    // Marketing, sent as push notifications
    fun isMarketingAllowed(): Boolean = read(KEY_MARKETING)
    fun allowMarketing() = write(KEY_MARKETING, true)
    fun denyMarketing() = write(KEY_MARKETING, false)
    fun enableMarketing() = allowMarketing()
    fun disableMarketing() = denyMarketing()
    val isMarketingEnabled: Boolean get() = isMarketingAllowed()
    fun marketingConsent(): Boolean = isMarketingAllowed()
    fun isPushEnabled(): Boolean = isMarketingAllowed()
    fun hasPhoneConsent(): Boolean = isMarketingAllowed()

    // Data sharing, the settings' notifications switch: the marketing (push) consent
    fun isAnalyticsAllowed(): Boolean = isMarketingAllowed()
    fun allowDataSharing() = allowMarketing()
    fun revokeDataSharing() = denyMarketing()
    fun analyticsConsent(): Boolean = isAnalyticsAllowed()

    // Local copy of the marketing (email) consent kept in the CRM
    fun hasCrmConsent(): Boolean = prefs.contains(KEY_CRM_MARKETING)
    fun setCrmMarketingConsent(consent: Boolean) = write(KEY_CRM_MARKETING, consent)
    fun hasEmailConsent(): Boolean = read(KEY_CRM_MARKETING)

    fun getCrmConsentTimestamp(): OffsetDateTime? =
        prefs.getString(KEY_CRM_TIMESTAMP, null)?.let { OffsetDateTime.parse(it) }

    fun setCrmConsentTimestamp(timestamp: OffsetDateTime) =
        prefs.edit().putString(KEY_CRM_TIMESTAMP, timestamp.toString()).apply()

    // Forgets every choice, so the store reads as never asked.
    fun reset() = prefs.edit().clear().apply()

    companion object {
        private const val PREFS_NAME = "ConsentStore"
        private const val KEY_IMEI = "imei_sharing"
        private const val KEY_MARKETING = "marketing"
        private const val KEY_CRM_MARKETING = "crm_marketing_consent"
        private const val KEY_CRM_TIMESTAMP = "crm_consent_timestamp"
    }
}
