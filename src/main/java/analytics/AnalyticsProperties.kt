package analytics

import com.peldeto.support.features.analytics.UserProperty

/**
 * One user property per consent, "yes" or "no"; onboarding and settings set the same property.
 */
object AnalyticsProperties {
    fun analyticsEnabled() = UserProperty("analytics_consent", "yes")
    fun analyticsDisabled() = UserProperty("analytics_consent", "no")
    fun imeiSharingEnabled() = UserProperty("imei_sharing_consent", "yes")
    fun imeiSharingDisabled() = UserProperty("imei_sharing_consent", "no")
    fun dataSharingEnabled() = UserProperty("data_sharing_consent", "yes")
    fun dataSharingDisabled() = UserProperty("data_sharing_consent", "no")
}
