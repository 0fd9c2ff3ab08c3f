/*
 * Builds user guide analytics events, one new event per call; every event except the screen view
 * carries the guide item under "item_id".
 */
package analytics.userguide

import com.peldeto.support.features.analytics.AnalyticsEvent

object UserGuideAnalytics {
    fun screenViewUserGuide(): AnalyticsEvent {
        return AnalyticsEvent("screen_view_user_guide", hashMapOf())
    }

    fun userGuideItemTap(topic: String): AnalyticsEvent {
        return AnalyticsEvent(
            "user_guide_item_tap",
            hashMapOf(
                "item_id" to topic
            )
        )
    }

    /**
     * Shares its event name with answerNoFeedback, so the "answer" value of yes or no is what
     * tells the two apart.
     */
    fun answerYesFeedback(id: String): AnalyticsEvent {
        return AnalyticsEvent(
            "user_guide_answer_feedback_helpful",
            hashMapOf("answer" to "yes",
                    "item_id" to id)
        )
    }

    /**
     * The same event as a yes answer, with "no" as the answer.
     */
    fun answerNoFeedback(id: String): AnalyticsEvent {
        return AnalyticsEvent(
            "user_guide_answer_feedback_helpful",
            hashMapOf("answer" to "no",
                    "item_id" to id)
        )
    }

    fun feedbackOpenChat(id: String): AnalyticsEvent {
        return AnalyticsEvent(
            "user_guide_feedback_open_chat",
            hashMapOf("item_id" to id)
        )
    }
}
