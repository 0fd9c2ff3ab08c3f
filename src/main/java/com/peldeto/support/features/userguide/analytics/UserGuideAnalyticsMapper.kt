package com.peldeto.support.features.userguide.analytics

import analytics.userguide.UserGuideAnalytics

object UserGuideAnalyticsMapper {
    fun mapUserGuideTopic(topic: String) = UserGuideAnalytics.userGuideItemTap(topic)
}
