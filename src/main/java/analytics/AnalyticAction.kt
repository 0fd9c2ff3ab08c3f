package analytics

import com.peldeto.support.features.analytics.AnalyticsEvent

/**
 * Consent choices on the onboarding slides. "Analytics" there is the sharing of device
 * information (IMEI).
 */
object AnalyticAction {
    fun acceptMarketing() = AnalyticsEvent("consent_update", mapOf("consent" to "marketing", "action" to "allow"))
    fun denyMarketing() = AnalyticsEvent("consent_update", mapOf("consent" to "marketing", "action" to "deny"))
    fun acceptAnalytics() = AnalyticsEvent("consent_update", mapOf("consent" to "imei_sharing", "action" to "allow"))
    fun denyAnalytics() = AnalyticsEvent("consent_update", mapOf("consent" to "imei_sharing", "action" to "deny"))
}
