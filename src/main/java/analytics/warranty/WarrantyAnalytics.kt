/*
 * Builds the navigation tap event for the warranty terms, recording which view the tap came from.
 */
package analytics.warranty

import com.peldeto.support.features.analytics.AnalyticsEvent

object WarrantyAnalytics {
    fun warrantyTermsNavigation(viewName: String): AnalyticsEvent {
        return AnalyticsEvent(
            "navigation_tap",
            hashMapOf(
                "target" to "warranty_terms",
                "view" to viewName
            )
        )
    }
}
