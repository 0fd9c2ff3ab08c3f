package events

import com.peldeto.support.features.analytics.AnalyticsEvent

object ProfileAnalyticsEvents {
    fun saveProfile() = AnalyticsEvent("profile", mapOf("action" to "save"))
}
