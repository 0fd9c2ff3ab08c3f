package events

import com.peldeto.support.features.analytics.AnalyticsEvent

/**
 * Book-repair taps: "channel" tells the web view from the white-label page.
 */
object EventFactory {
    fun bookRepairEvent(model: String) = AnalyticsEvent("book_repair", mapOf("channel" to "webview", "model" to model))
    fun whitelabelRepairEvent(model: String) =
        AnalyticsEvent("book_repair", mapOf("channel" to "whitelabel", "model" to model))
}
