package com.peldeto.support.features.settings.analytics

import com.peldeto.support.features.analytics.UserProperty

object AnalyticsParams {
    val marketingAccepted get() = UserProperty("marketing_consent", "yes")
    val marketingDeclined get() = UserProperty("marketing_consent", "no")
    val imeiGranted get() = UserProperty("imei_sharing_consent", "yes")
    val imeiDenied get() = UserProperty("imei_sharing_consent", "no")
}
