package analytics

import com.peldeto.support.features.analytics.AnalyticsEvent
import com.peldeto.support.features.analytics.NavigationEvents

/**
 * Events of the home tiles, device monitor, consent switches, tutorial and preview screens. Consent
 * changes share the name "consent_update": "consent" names the choice and "action" is allow or
 * deny, wherever in the app the choice was made.
 */
object AnalyticsEvents {
    fun event(name: String) = AnalyticsEvent(name, mapOf())

    // Home tiles: the shared "navigation_tap" event with the tile as target.
    fun appHighlightsClicked(view: String) = NavigationEvents.createNavigationTap("app_highlights", view)
    fun notificationsClicked() = NavigationEvents.notificationsTap()
    fun deviceMonitorClicked(view: String) = NavigationEvents.deviceMonitorTap(view)
    fun shopClicked(view: String) = NavigationEvents.shopTap(view)
    fun buySimCardClicked(view: String) = NavigationEvents.createNavigationTap("buy_sim_card", view)
    fun chatClicked(view: String) = NavigationEvents.supportChatTap(view)

    // Device monitor: taps that open a system settings screen.
    fun dataUsageSettingsClicked() = AnalyticsEvent("system_settings_tap", mapOf("target" to "data_usage"))
    fun batterySettingsClicked() = AnalyticsEvent("system_settings_tap", mapOf("target" to "battery"))
    fun networkSettingsOpened() = AnalyticsEvent("system_settings_tap", mapOf("target" to "network"))
    fun usagePermissionRequested() = AnalyticsEvent("usage_permission", mapOf("action" to "request"))

    // Settings switches.
    fun analyticsEnabled() = AnalyticsEvent("consent_update", mapOf("consent" to "analytics", "action" to "allow"))
    fun analyticsDisabled() = AnalyticsEvent("consent_update", mapOf("consent" to "analytics", "action" to "deny"))
    fun imeiSharingEnabled() = AnalyticsEvent("consent_update", mapOf("consent" to "imei_sharing", "action" to "allow"))
    fun imeiSharingDisabled() = AnalyticsEvent("consent_update", mapOf("consent" to "imei_sharing", "action" to "deny"))
    fun dataSharingEnabled() = AnalyticsEvent("consent_update", mapOf("consent" to "data_sharing", "action" to "allow"))
    fun dataSharingDisabled() = AnalyticsEvent("consent_update", mapOf("consent" to "data_sharing", "action" to "deny"))

    // Onboarding consent screens.
    val marketingAccepted get() = AnalyticsEvent("consent_update", mapOf("consent" to "marketing", "action" to "allow"))
    val marketingDeclined get() = AnalyticsEvent("consent_update", mapOf("consent" to "marketing", "action" to "deny"))
    val imeiGranted get() = AnalyticsEvent("consent_update", mapOf("consent" to "imei_sharing", "action" to "allow"))
    val imeiDenied get() = AnalyticsEvent("consent_update", mapOf("consent" to "imei_sharing", "action" to "deny"))

    fun tutorialScreenViewed() = AnalyticsEvent("screen_view_tutorial", mapOf())
    fun tutorialSkipped() = AnalyticsEvent("tutorial", mapOf("action" to "skip"))

    fun rollbackClicked() = AnalyticsEvent("preview", mapOf("action" to "rollback"))

    object FirebaseEvents {
        fun getDeviceMonitorEvent() = AnalyticsEvent("screen_view_device_monitor", mapOf())
        fun getDiagnosticsDeviceTemperatureTapEvent() = AnalyticsEvent("device_temperature_tap", mapOf())
    }

    /**
     * The function names are the event names.
     */
    @Suppress("FunctionName")
    object Explore {
        fun explore_device_memory_cta_click() = AnalyticsEvent("explore_device_memory_cta_click", mapOf())
        fun explore_device_performance_cta_click() = AnalyticsEvent("explore_device_performance_cta_click", mapOf())
    }
}
