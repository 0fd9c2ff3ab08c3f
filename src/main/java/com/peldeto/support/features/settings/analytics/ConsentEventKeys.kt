package com.peldeto.support.features.settings.analytics

import com.peldeto.support.features.analytics.AnalyticsEvent

object ConsentEventKeys {
    fun imeiEnabled() = AnalyticsEvent("consent_update", mapOf("consent" to "imei_sharing", "action" to "allow"))
    fun imeiDisabled() = AnalyticsEvent("consent_update", mapOf("consent" to "imei_sharing", "action" to "deny"))
    fun marketingEnabled() = AnalyticsEvent("consent_update", mapOf("consent" to "marketing", "action" to "allow"))
    fun marketingDisabled() = AnalyticsEvent("consent_update", mapOf("consent" to "marketing", "action" to "deny"))
}
