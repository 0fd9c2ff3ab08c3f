package com.peldeto.support.features.userguide.analytics.events

import analytics.userguide.UserGuideAnalytics

object UserGuideEvents {
    fun topicOpened(topic: String) = UserGuideAnalytics.userGuideItemTap(topic)
}
