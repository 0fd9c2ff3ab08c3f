/*
 * Builds analytics events for the FAQ screen. Each function returns a new AnalyticsEvent with a
 * fixed event name, and every function except the screen view adds the FAQ item's id under
 * "item_id".
 */
package app.faq

import com.peldeto.support.features.analytics.AnalyticsEvent
import java.util.HashMap

object FaqAnalytics {

    /**
     * A screen view has no parameters, so it gets an empty map rather than null.
     */
    fun trackScreenView() =
        AnalyticsEvent(name = "screen_view_faq", params = HashMap())

    fun trackAnswerHelpful(id: String) =
        AnalyticsEvent(
            name = "faq_answer_feedback_helpful",
            params = mapOf(
                "answer" to "yes",
                "item_id" to id
            )
        )

    /**
     * This uses the same event name as trackAnswerHelpful, so the two events differ only in the
     * "answer" parameter, "no" here and "yes" there.
     */
    fun trackAnswerNotHelpful(id: String) =
        AnalyticsEvent(
            name = "faq_answer_feedback_helpful",
            params = mapOf(
                "answer" to "no",
                "item_id" to id
            )
        )

    fun trackItemTap(id: String) =
        AnalyticsEvent(
            name = "faq_item_tap",
            params = mapOf("item_id" to id)
        )

    fun trackFeedbackOpenChat(id: String) =
        AnalyticsEvent(
            name = "faq_feedback_open_chat",
            params = mapOf("item_id" to id)
        )
}
