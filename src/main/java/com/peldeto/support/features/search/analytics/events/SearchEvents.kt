package com.peldeto.support.features.search.analytics.events

import com.peldeto.support.features.analytics.AnalyticsEvent

/**
 * A tap on a search result: "target" is the kind of result, "item_id" the FAQ or topic id.
 */
object SearchEvents {
    fun chatSelected() = AnalyticsEvent("search_result_tap", mapOf("target" to "chat"))
    fun deviceMonitorSelected() = AnalyticsEvent("search_result_tap", mapOf("target" to "device_monitor"))
    fun careCenterSelected() = AnalyticsEvent("search_result_tap", mapOf("target" to "care_center"))
    fun warrantyInsuranceSelected() = AnalyticsEvent("search_result_tap", mapOf("target" to "warranty_insurance"))
    fun appHighlightsSelected() = AnalyticsEvent("search_result_tap", mapOf("target" to "app_highlights"))
    fun communitySelected() = AnalyticsEvent("search_result_tap", mapOf("target" to "community"))
    fun faqSelected(id: String) = AnalyticsEvent("search_result_tap", mapOf("target" to "faq", "item_id" to id))
    fun userGuideSelected(id: String) =
        AnalyticsEvent("search_result_tap", mapOf("target" to "user_guide", "item_id" to id))
}
