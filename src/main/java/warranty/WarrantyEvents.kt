package warranty

import com.peldeto.support.features.analytics.AnalyticsEvent

object WarrantyEvents {
    fun insuranceTap(model: String) = AnalyticsEvent(
        "navigation_tap",
        mapOf("target" to "insurance", "view" to "menu", "model" to model)
    )
}
