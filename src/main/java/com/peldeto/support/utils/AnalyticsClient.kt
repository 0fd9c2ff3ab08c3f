package com.peldeto.support.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.context.GlobalContext

/**
 * Initialised on first use, when it reads SupportApplication.firebaseAnalytics; that field must be
 * set before any log call.
 */
object AnalyticsClient {

    private val firebaseAnalytics: FirebaseAnalytics


    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(GlobalContext.get().get())
    }


    /**
     * Logs a "select_content" event to FA.
     * Call this when a user has selected a specific category content
     *
     * @param contentType Describes the selected content
     */
    fun logContentSelected(contentType: ContentType) {
        val bundle = Bundle()
        // The type string is sent as both CONTENT_TYPE and ITEM_ID, e.g. UserGuide logs "User
        // guide" in both.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType.type)
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentType.type)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * Logs a "tap_target" event to FA
     * Call this when a user has tapped a specific click target
     *
     * @param tapTarget Describes the specific  target
     * @param contentName Describes the name of the screen
     */
    fun logTapTarget(tapTarget: TapTarget, contentName: ContentType) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, tapTarget.id)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentName.type)
        // ITEM_NAME repeats the screen's type here; logTapTargetNamed sends a caller-given name
        // instead.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentName.type)
        // Three methods log this same custom event name and differ only in their parameters:
        // logTapTargetById sends a raw string ID and no ITEM_NAME.
        firebaseAnalytics.logEvent("tap_target", bundle)
    }

    /**
     * Logs a "tap_target" event to FA
     * Call this when a user has tapped a specific click target
     *
     * @param tapTarget Describes the specific  target
     * @param contentName Describes the name of the screen
     * @param tapTargetName Describes the name of the tap Target
     */
    fun logTapTargetNamed(tapTarget: TapTarget, contentName: ContentType,
                          tapTargetName: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, tapTarget.id)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentName.type)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, tapTargetName)
        firebaseAnalytics.logEvent("tap_target", bundle)
    }

    /**
     * Logs a "notification_event" type of event to FA
     * Call this when a user has interacted with a notification target
     *
     * @param tapTarget Describes what input intent notification type was received
     * @param contentName Describes additional information we want to track with this event
     */
    fun logNotificationEvent(tapTarget: TapTarget, contentName: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, tapTarget.id)
        // CONTENT_TYPE carries the caller's free text here rather than a ContentType value.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentName)
        firebaseAnalytics.logEvent("notification_event", bundle)
    }

    /**
     * Logs a "tap_target" event to FA
     * Call this when a user has tapped a specific click target
     *
     * @param tapTarget Describes the specific  target
     * @param contentName Describes the name of the screen
     */
    fun logTapTargetById(tapTarget: String, contentName: ContentType) {
        val bundle = Bundle()
        // The ID is a plain string, so values outside TapTarget can be logged.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, tapTarget)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentName.type)
        firebaseAnalytics.logEvent("tap_target", bundle)
    }


    /**
     * Logs a "search" event to FA
     * Call this when a user has searched for something within a specific content type
     *
     * @param searchTarget search parameter
     * @param contentName Describes the name of the screen
     */
    fun logSearch(searchTarget: String, contentName: ContentType) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentName.type)
        // The search term is sent exactly as the caller passes it.
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTarget)
        firebaseAnalytics.logEvent("search", bundle)
    }

    /**
     * Describes the types of content a user is selecting/searching for
     */
    enum class ContentType(val type: String) {
        StartScreen("Start screen"),
        SupportSection("SupportSection"),
        WarrantyStatus("Warranty status"),
        WarrantyTerms("Warranty terms"),
        SupportChat("Support chat"),
        NearestCareCenter("Nearest care center"),
        TermsAndLicenses("Terms and licenses"),
        PrivacyTerms("Privacy terms"),
        UserGuide("User guide"),
        UserGuideTopic("User guide topic"),
        QAItems("QAItems"),
        QAItemsHelpful("QAItemsHelpful"),
        QAItemsNotHelpful("QAItemsNotHelpful"),
        Notifications("Notifications"),
        CareLocator("CareLocator"),
        LoginDialog("LoginDialog"),
        RegisterDialog("RegisterDialog"),
        LogoutDialog("LogoutDialog"),
        Notification("Notifications"),
        DeviceMonitor("DeviceMonitor"),
        DeepLink("DeepLink"),
        AppRecommendations("AppRecommendations"),
        Navigation("Navigation"),
        ImeiPermissionDialog("ImeiPermissionDialog"),
        BetaToolsDialog("BetaToolsDialog"),
        InfoDialog("InfoDialog"),
        SsoLoginDialog("SsoLoginDialog"),
        SsoLogoutDialog("SsoLogoutDialog"),
        UsageDialog("UsageDialog"),
        UsagePermissionDialog("UsagePermissionDialog"),
        SearchDialog("SearchDialog"),
        Betalabs("Betalabs"),
        WelcomeScreen("WelcomeScreen");

    }

    /**
     * IDs do not always match the constant names: SsoLogoutCTA logs "SsoLogoutCta", and
     * LoginDialog logs "Login Dialog view", which differs from ContentType.LoginDialog's
     * "LoginDialog".
     */
    enum class TapTarget(val id: String) {
        OpenUserGuideCTA("OpenUserGuideCTA"),
        QACTA("QACTA"),
        SupportChatCTA("SupportChatCTA"),

        LocateMe("Locate me"),
        OpenWarrantyCountrySpinner("Open warranty country spinner"),
        SearchShownArea("Search shown area"),

        CommunityForumsCTA("CommunityForumsCTA"),
        NotificationsCTA("NotificationsCTA"),
        CareLocatorView("Care locator view"),
        NotificationItem("Notification item"),
        StatusBarNotificationItem("StatusBarNotificationItem"),
        LoginDialog("Login Dialog view"),


        DeviceMonitorCTA("DeviceMonitorCTA"),
        OpenForums("Support forums view"),
        OpenQA("FAQ view"),
        MemoryCTA("Memory CTA"),
        BatteryCTA("Battery Health CTA"),
        TemperatureCTA("Temperature CTA"),
        StorageCTA("Storage CTA"),
        NetworkStatusCTA("Network status CTA"),
        DataUsageCTA("Data usage CTA"),

        MobileShopLink("Mobile shop link"),
        CareCenterCTA("CareCenterCTA"),
        InsuranceLink("Insurance Link"),
        WarrantyFinderCTA("WarrantyFinderCTA"),
        AppRecommendationsCTA("AppRecommendationsCTA"),
        AppRecommendationsItem("AppRecommendationsItem"),
        DialogInfoLink("DialogInfoLink"),
        DialogPermissionAllow("DialogPermissionAllow"),
        DialogPermissionSkip("DialogPermissionSkip"),
        SsoLoginCTA("SsoLoginCTA"),
        SsoLogoutCTA("SsoLogoutCta"),
        SsoLoginGoogle("SsoLoginGoogle"),
        SsoLoginFacebook("SsoLoginFacebook"),
        SsoLoginEmail("SsoLoginEmail"),
        SsoLoginForgot("SsoLoginForgot"),
        SsoLoginRegister("SsoLoginRegister"),
        SsoLoginSkip("SsoLoginSkip"),
        SsoLogout("SsoLogout"),
        UsagePermissionSettings("UsagePermissionSettings"),
        OpenSideNavigation("OpenSideNavigation"),
        CloseSideNavigation("CloseSideNavigation"),
        SupportSectionCTA("SupportSectionCTA"),
        TermsCTA("TermsCTA"),
        SearchDialogOpen("SearchDialogOpen"),
        BetalabsRegisterConfirm("BetalabsRegisterConfirm"),
        BetalabsRegisterSkip("BetalabsRegisterSkip"),
        BetalabsRegister("BetalabsRegister"),
        BetalabsRequestOTA("BetalabsRequestOTA"),
        BetalabsRollback("BetalabsRollback"),
        OnlineRepairToolCTA("OnlineRepairToolCTA"),
        HomeCTA("HomeCTA");

    }
}
