package com.peldeto.support.data.insurance.analytics

import com.peldeto.support.features.analytics.AnalyticsEvent

object InsuranceAnalyticsEvents {
    fun insuranceTileClicked(model: String) = AnalyticsEvent(
        "navigation_tap",
        mapOf("target" to "insurance", "view" to "home_tab", "model" to model)
    )
}
