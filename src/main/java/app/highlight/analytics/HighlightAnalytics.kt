package app.highlight.analytics

import com.peldeto.support.features.analytics.AnalyticsEvent

/**
 * Each function only builds an AnalyticsEvent and sends nothing. Item show and item click share
 * the event name "highlight_item" and differ only by "action", so a reader of the data must check
 * both fields to tell them apart.
 */
object HighlightAnalytics {
    val instance get() = this

    /**
     * Click on a highlight item.
     */
    fun highlightItemClick(id: String) = AnalyticsEvent(
        "highlight_item",
        mapOf(
            "action" to "click",
            "id" to id
        )
    )

    /**
     * Click on a highlight video.
     */
    fun highlightVideoClick(id: String) = AnalyticsEvent(
        "highlight_video",
        mapOf(
            "action" to "click",
            "id" to id
        )
    )

    /**
     * A highlight item is shown.
     */
    fun highlightItemShow(id: String) = AnalyticsEvent(
        "highlight_item",
        mapOf(
            "action" to "show",
            "id" to id
        )
    )

    /**
     * The highlight slider is shown.
     */
    fun highlightSliderShow() = AnalyticsEvent(
        "highlight_slider",
        mapOf(
            "action" to "show"
        )
    )

    /**
     * A highlight video is closed, with the watched duration.
     */
    fun highlightVideoClosed(id: String, duration: String) = AnalyticsEvent(
        "highlight_video_closed",
        mapOf(
            "action" to "close",
            "id" to id,
            "video_watched_duration" to duration
        )
    )
}
