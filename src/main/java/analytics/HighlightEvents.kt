package analytics

import com.peldeto.support.features.analytics.AnalyticsEvent
import com.peldeto.support.features.analytics.NavigationEvents

/**
 * App highlights (app recommendations) screens and the menu entry that opens them.
 */
object HighlightEvents {
    fun screenOpened() = AnalyticsEvent("screen_view_app_highlights", mapOf())
    fun fallbackClick() = AnalyticsEvent("app_highlights", mapOf("action" to "fallback_click"))
    fun seeAllEvent() = AnalyticsEvent("app_highlights", mapOf("action" to "see_all"))
    fun recommendationClicked(url: String) =
        AnalyticsEvent("app_recommendation_item", mapOf("action" to "click", "url" to url))
    fun appRecommendationsTap() = NavigationEvents.createNavigationTap("app_recommendations", "menu")
}
