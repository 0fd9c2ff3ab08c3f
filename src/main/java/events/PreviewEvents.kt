package events

import com.peldeto.support.features.analytics.AnalyticsEvent

object PreviewEvents {
    fun registerTapped() = AnalyticsEvent("preview", mapOf("action" to "register"))
    fun beforeInstallingPreview() = AnalyticsEvent("preview", mapOf("action" to "install"))
}
