package com.peldeto.support.features.notifications.analytics

import app.analytics.events.NotificationAnalytics

/**
 * The home screen's notification preview; the events are NotificationAnalytics' preview events.
 */
object NotificationAnalyticsEvents {
    fun previewShown(label: String) = NotificationAnalytics.trackPreviewShow(label)
    fun previewClicked(label: String) = NotificationAnalytics.trackPreviewOpen(label)
    fun previewClosed(label: String) = NotificationAnalytics.trackPreviewClose(label)
}
