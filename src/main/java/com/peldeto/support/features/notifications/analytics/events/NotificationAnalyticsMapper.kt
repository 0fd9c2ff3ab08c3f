package com.peldeto.support.features.notifications.analytics.events

import app.analytics.events.NotificationAnalytics

object NotificationAnalyticsMapper {
    fun questionShownEvent(id: Long) = NotificationAnalytics.trackSurveyShow(id)
}
