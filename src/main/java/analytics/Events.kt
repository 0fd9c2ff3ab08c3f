package analytics

import com.peldeto.support.features.analytics.AnalyticsEvent

object Events {
    val repairOnline get() = AnalyticsEvent("online_repair", mapOf("action" to "open"))
}
