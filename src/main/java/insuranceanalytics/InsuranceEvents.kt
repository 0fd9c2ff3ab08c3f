package insuranceanalytics

import com.peldeto.support.features.analytics.AnalyticsEvent

/**
 * Insurance offers: "channel" tells the web view from the white-label page.
 */
object InsuranceEvents {
    fun webview(model: String) = AnalyticsEvent("insurance", mapOf("channel" to "webview", "model" to model))
    fun whitelabel(model: String) = AnalyticsEvent("insurance", mapOf("channel" to "whitelabel", "model" to model))
}
