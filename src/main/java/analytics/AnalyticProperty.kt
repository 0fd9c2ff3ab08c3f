package analytics

import com.peldeto.support.features.analytics.UserProperty

/**
 * "Notify me" is the marketing consent; interaction analytics is the IMEI sharing consent.
 */
object AnalyticProperty {
    fun notifyMeAccepted() = UserProperty("marketing_consent", "yes")
    fun notifyMeDenied() = UserProperty("marketing_consent", "no")
    fun interactionAnalyticsAccepted() = UserProperty("imei_sharing_consent", "yes")
    fun interactionAnalyticsDenied() = UserProperty("imei_sharing_consent", "no")
}
