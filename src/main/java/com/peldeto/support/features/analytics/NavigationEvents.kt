/*
 * Factories for navigation analytics events. Each returns an AnalyticsEvent named navigation_tap
 * whose target param names what was tapped and whose view param is the caller-supplied screen,
 * ready to post through the repository.
 */
package com.peldeto.support.features.analytics

object NavigationEvents {

    /**
     * Generic form taking any target string. The fixed helpers below produce the same event, e.g.
     * createNavigationTap("faq", "home") equals faqTap("home"), since data class equality compares
     * name and params by content.
     */
    fun createNavigationTap(
        target: String,
        view: String
    ): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to target, "view" to view)
    )

    /**
     * hashMapOf builds a HashMap, so params iterate and print in hash order, not the order written
     * here.
     */
    fun buyHmdMobileTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "buy_hmd_mobile", "view" to view)
    )

    fun deviceHealthTabTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "device_health_tab", "view" to view)
    )

    fun deviceMonitorTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "device_monitor", "view" to view)
    )

    fun discoveryTabTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "discovery_tab", "view" to view)
    )

    fun faqTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "faq", "view" to view)
    )

    /**
     * loginTap and logoutTap differ only in target, so both arrive under the same navigation_tap
     * event name.
     */
    fun loginTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "login", "view" to view)
    )

    fun logoutTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "logout", "view" to view)
    )

    fun menuTabTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "menu_tab", "view" to view)
    )

    fun myAccountTabTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "my_account_tab", "view" to view)
    )

    fun nokiaComTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "nokia_com", "view" to view)
    )

    /**
     * The only factory without a view param, so the event carries target alone and consumers
     * reading view will find no entry.
     */
    fun notificationsTap(): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "notifications")
    )

    fun repairOrReplacementTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "repair_or_replacement", "view" to view)
    )

    fun settingsTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "settings", "view" to view)
    )

    fun shopTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "shop", "view" to view)
    )

    /**
     * Target values are fixed strings; changing one changes the value every tracker receives for
     * that tap.
     */
    fun subscriptionsTabTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "subscriptions_tab", "view" to view)
    )

    fun supportTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "support", "view" to view)
    )

    fun supportChatTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "support_chat", "view" to view)
    )

    fun supportTabTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "support_tab", "view" to view)
    )

    fun termsAndLicencesTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "terms_and_licences", "view" to view)
    )

    /**
     * Like the others, view is passed through unchecked, so an empty string still yields a view
     * entry.
     */
    fun userGuideTap(view: String): AnalyticsEvent = AnalyticsEvent(
        name = "navigation_tap",
        params = hashMapOf("target" to "user_guide", "view" to view)
    )
}
