package events

import com.peldeto.support.features.analytics.AnalyticsEvent

/**
 * Quick analysis screen: one event name, told apart by "action".
 */
object QuickAnalysisEvents {
    fun scanClicked() = AnalyticsEvent("quick_analysis", mapOf("action" to "scan"))
    fun openChat() = AnalyticsEvent("quick_analysis", mapOf("action" to "open_chat"))
    fun openSupport() = AnalyticsEvent("quick_analysis", mapOf("action" to "open_support"))
    fun thankYou() = AnalyticsEvent("quick_analysis", mapOf("action" to "thank_you_show"))
}
