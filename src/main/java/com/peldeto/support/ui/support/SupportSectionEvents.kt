package com.peldeto.support.ui.support

import com.peldeto.support.features.analytics.AnalyticsEvent

object SupportSectionEvents {
    fun screenView() = AnalyticsEvent("screen_view_support", mapOf())
}
