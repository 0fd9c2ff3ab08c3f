package analytics

import com.peldeto.support.features.analytics.AnalyticsEvent

object Screens {
    fun community() = AnalyticsEvent("screen_view_community", mapOf())
}
