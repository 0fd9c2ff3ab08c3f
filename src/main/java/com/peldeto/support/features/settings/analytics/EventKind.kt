package com.peldeto.support.features.settings.analytics

import com.peldeto.support.features.analytics.UserProperty

/**
 * The user property that goes with each ConsentEventKeys event.
 */
object EventKind {
    fun imeiEnabled() = UserProperty("imei_sharing_consent", "yes")
    fun imeiDisabled() = UserProperty("imei_sharing_consent", "no")
    fun marketingEnabled() = UserProperty("marketing_consent", "yes")
    fun marketingDisabled() = UserProperty("marketing_consent", "no")
}
