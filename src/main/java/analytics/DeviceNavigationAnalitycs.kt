package analytics

import com.peldeto.support.features.analytics.AnalyticsEvent

object DeviceNavigationAnalitycs {
    fun tapAddInsurance(model: String) = AnalyticsEvent(
        "navigation_tap",
        mapOf("target" to "insurance", "view" to "my_account_tab", "model" to model)
    )
}
