/*
 * Builds analytics events for notification previews, notification items and customer surveys, each
 * as an AnalyticsEvent whose name picks the feature and whose parameter map holds an action and
 * the caller's id. Every String method constructs its event directly, while the Long overloads
 * turn the id into decimal text and delegate, so both forms yield identical maps.
 */
package app.analytics.events

import com.peldeto.support.features.analytics.AnalyticsEvent

object NotificationAnalytics {
    /**
     * Returns the object itself, so instance.trackItemShow and trackItemShow reach the same
     * singleton.
     */
    val instance get() = this

    fun trackPreviewClose(id: String) = AnalyticsEvent("notification_preview", mapOf("action" to "close", "id" to id))
    fun trackSurveyShow(id: String) = AnalyticsEvent("customer_survey", mapOf("action" to "show", "id" to id))
    fun trackPreviewOpen(id: String) = AnalyticsEvent("notification_preview", mapOf("action" to "open", "id" to id))
    fun trackItemReceive(id: String) = AnalyticsEvent("notification_item", mapOf("action" to "receive", "id" to id))
    fun trackItemRemove(id: String) = AnalyticsEvent("notification_item", mapOf("action" to "remove", "id" to id))
    fun trackSurveyAnswer(id: String) = AnalyticsEvent("customer_survey", mapOf("action" to "answer", "id" to id))
    fun trackItemShow(id: String) = AnalyticsEvent("notification_item", mapOf("action" to "show", "id" to id))
    fun trackPreviewShow(id: String) = AnalyticsEvent("notification_preview", mapOf("action" to "show", "id" to id))
    fun trackItemInteract(id: String) = AnalyticsEvent("notification_item", mapOf("action" to "interact", "id" to id))

    // Callers holding a notification's database id (a Long) pass it as text.
    fun trackItemShow(id: Long) = trackItemShow(id.toString())
    fun trackItemInteract(id: Long) = trackItemInteract(id.toString())
    fun trackItemRemove(id: Long) = trackItemRemove(id.toString())
    fun trackSurveyShow(id: Long) = trackSurveyShow(id.toString())
}
