package analytics

import com.peldeto.support.features.analytics.AnalyticsEvent

/**
 * Advanced diagnostics screen: one event name, told apart by "action".
 */
object DiagnosticsEvents {
    fun chatOpened() = AnalyticsEvent("advanced_diagnostics", mapOf("action" to "open_chat"))
    fun supportOpened() = AnalyticsEvent("advanced_diagnostics", mapOf("action" to "open_support"))
    fun thankYouShown() = AnalyticsEvent("advanced_diagnostics", mapOf("action" to "thank_you_show"))
}
