/*
 * Builds chat analytics events: one records the chat region's string form as chat_instance, and
 * one records a tap that starts support chat.
 */
package app.chat.analytics

import com.peldeto.support.features.analytics.AnalyticsEvent
import com.peldeto.support.features.chat.network.FreshChatService

object ChatAnalytics {

    fun initializeChatEvent(region: FreshChatService.ChatRegion) = AnalyticsEvent(
        "initialize_chat",
        mapOf(
            "chat_instance" to region.toString()
        )
    )

    fun supportChatTapEvent() = AnalyticsEvent(
        "support_chat_tap",
        mapOf(
            "action" to "start"
        )
    )
}
