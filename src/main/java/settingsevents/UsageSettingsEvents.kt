package settingsevents

import com.peldeto.support.features.analytics.AnalyticsEvent

object UsageSettingsEvents {
    fun openSettingsClicked() = AnalyticsEvent("system_settings_tap", mapOf("target" to "usage_access"))
}
