package com.peldeto.support.features.settings.analytics

import com.peldeto.support.features.analytics.AnalyticsEvent

object SettingsEvents {
    fun manageAppAllow() = AnalyticsEvent("usage_permission", mapOf("action" to "allow"))
}
