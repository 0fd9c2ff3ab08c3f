/*
 * Builds the side menu as one flat list of list items and publishes it through LiveData. loadMenu
 * adds a spacer, then Home, Account and Help sections, optional Subscriptions and Shop sections,
 * Settings, the profile header and the version row, in that order. Each section is headed by a
 * ToggleMenuItem, and its ActionMenuItems appear depending on the beta flag, the cached
 * ServiceAvailability from BlockRepository and remote-config booleans. Login state from
 * LoginRepository is read only while building, so the menu reflects a later login or logout only
 * after loadMenu runs again.
 */
package com.peldeto.support.ui.menu

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.features.analytics.NavigationEvents
import com.peldeto.support.features.block.db.BlockRepository
import com.peldeto.support.features.block.model.ServiceAvailability
import com.peldeto.support.features.onlinerepair.ui.RepairOrReplacementFragment
import com.peldeto.support.utils.DeviceInfo
import group.ListItem
import group.Section
import analytics.HighlightEvents
import session.LoginRepository
import warranty.WarrantyEvents

class MenuViewModel(private val loginRepository: LoginRepository,
    private val blockRepository: BlockRepository
) : ViewModel() {

    /**
     * Values are read at build time, so each loadMenu uses whatever remote-config values are
     * active at that moment.
     */
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    /**
     * Starts as an empty list, so observers get something to render before loadMenu runs; each
     * loadMenu replaces the whole list.
     */
    val menuItems: MutableLiveData<List<ListItem>> = MutableLiveData(emptyList())

    /**
     * Rebuilds every item from scratch; it sets value directly rather than posting, so it must be
     * called on the main thread.
     */
    fun loadMenu() {
        val items = mutableListOf<ListItem>()
        items += SpacerItem()
        items += buildHomeSection()
        items += buildAccountSection()
        items += buildHelpSection()
        // Beta builds skip both checks; otherwise both the cached service flag and the remote
        // switch must be true, e.g. mySubscriptions true with subscriptions_active false leaves
        // the section out.
        if (SupportApplication.isBeta() || (getServiceAvailability().mySubscriptions && remoteConfig.getBoolean("subscriptions_active"))) {
            items += buildSubscriptionSection()
        }
        if (SupportApplication.isBeta() || (getServiceAvailability().shop && remoteConfig.getBoolean("nokia_shop_visible"))) {
            items += buildShopSection()
        }
        items += buildSettingsSection()
        // Added after Settings, so the profile header sits near the end of the list, just above
        // the version row.
        items += buildProfileHeader()
        items += VersionMenuItem()

        menuItems.value = items
    }

    /**
     * Starter tips is always added; the other entries depend on remote switches, and unlike
     * loadMenu only the app recommendations entry here has a beta override.
     */
    private fun buildHomeSection(): Section {
        val section = Section(ToggleMenuItem(R.drawable.ic_home, R.string.title_home))
        section.add(ActionMenuItem(R.string.menu_item_starter_tips,
            MenuAction(NavigationType.BASIC, R.id.startTipFragment, bundleOf("isOnboarding" to false), analytics = NavigationEvents.createNavigationTap("starter_tips", "menu"))))
        if (SupportApplication.isBeta() || (getServiceAvailability().appRecommendations && remoteConfig.getBoolean("app_recommendations_visible"))) {
            section.add(ActionMenuItem(R.string.title_app_recommendations,
                MenuAction(NavigationType.BASIC, R.id.appListFragment, analytics = HighlightEvents.appRecommendationsTap())))
        }
        if (remoteConfig.getBoolean("device_monitor_visible")) {
            section.add(ActionMenuItem(R.string.title_device_monitor,
                MenuAction(NavigationType.BASIC, R.id.deviceMonitorFragment, analytics = NavigationEvents.deviceMonitorTap("menu"))))
        }
        // With the shop switch on, devices whose cached availability allows the shop get the
        // in-app shop entry and all others get a URL entry; with the switch off, neither appears.
        if (remoteConfig.getBoolean("nokia_shop_visible")) {
            if (getServiceAvailability().shop) {
                section.add(ActionMenuItem(R.string.title_shop, MenuAction(NavigationType.BASIC, R.id.shopFragment, analytics = NavigationEvents.shopTap("menu"))))
            } else {
                // A URL action leaves destinationId at its default of 0 and carries the address in
                // url instead.
                section.add(ActionMenuItem(R.string.title_nokia_com, MenuAction(NavigationType.URL, url = remoteConfig.getString("nokia_web_url"), analytics = NavigationEvents.nokiaComTap("menu"))))
            }
        }
        return section
    }

    /**
     * Chooses between a logged-in header showing the user's name and an invitation to log in.
     */
    private fun buildProfileHeader(): ListItem {
        return if (isLoggedIn()) {
            val profile = loginRepository.profile.value
            val firstName = profile?.firstName.orEmpty()
            val lastName = profile?.lastName.orEmpty()
            // A missing part becomes an empty string, so a null last name leaves a trailing space
            // and a null profile yields a single space.
            val text = String.format("%s %s", firstName, lastName)
            // titleRes keeps its default of 0, so TitleSubtitleItem shows this name text as the
            // second line.
            TitleSubtitleItem(underlinedTitleRes = R.string.title_logged_in_header, fallbackText = text)
        } else {
            // Positional arguments: the invite string becomes the plain second line and the
            // welcome string the underlined first line.
            TitleSubtitleItem(R.string.label_login_station_invite, R.string.title_welcome)
        }
    }

    /**
     * Entries are gathered in a local list first so the logged-out pass below can rewrite their
     * actions before they enter the section.
     */
    private fun buildAccountSection(): Section {
        val section = Section(ToggleMenuItem(R.drawable.ic_my_account, R.string.title_my_account))
        val items = mutableListOf<ActionMenuItem>()
        items += ActionMenuItem(R.string.menu_item_my_profile,
            MenuAction(NavigationType.BASIC, R.id.myProfileFragment, analytics = NavigationEvents.createNavigationTap("profile", "menu")))
        if (SupportApplication.isBeta() || (getServiceAvailability().shop && remoteConfig.getBoolean("nokia_shop_visible"))) {
            items += ActionMenuItem(R.string.menu_item_orders, MenuAction(NavigationType.BASIC, R.id.myOrdersFragment, analytics = NavigationEvents.createNavigationTap("orders", "menu")))
        }
        if (SupportApplication.isBeta() || (getServiceAvailability().mySubscriptions && Firebase.remoteConfig.getBoolean("subscriptions_active"))) {
            items += ActionMenuItem(R.string.menu_item_subscriptions,
                MenuAction(NavigationType.BASIC, R.id.mySubsFragment, analytics = NavigationEvents.subscriptionsTabTap("menu")))
        }
        items +=
            ActionMenuItem(R.string.menu_item_data_and_security,
                MenuAction(NavigationType.BASIC, R.id.dataAndSecurityFragment, analytics = NavigationEvents.createNavigationTap("data_and_security", "menu")))
        if (SupportApplication.isBeta() || (getServiceAvailability().insurances && remoteConfig.getBoolean("insurance_active"))) {
            // The protection_and_warranty switch only picks the title; the destination and event
            // are the same either way.
            val titleRes = if (remoteConfig.getBoolean("protection_and_warranty")) {
                R.string.menu_item_insurance_protections
            } else {
                R.string.menu_item_insurance
            }
            items +=
                ActionMenuItem(titleRes, MenuAction(NavigationType.BASIC, R.id.insuranceFragment, analytics = WarrantyEvents.insuranceTap(DeviceInfo.model)))
        }

        // Logged-out users are sent to the account screen instead
        if (!isLoggedIn()) {
            // Each BASIC entry gets a brand-new action, dropping its own destination, arguments
            // and analytics; e.g. Orders then opens myAccountFragment with fromMyAccount set to
            // true and logs the my-account tap. Every entry built above is BASIC, so all of them
            // are redirected.
            items.forEach {
                if (it.action.type == NavigationType.BASIC) {
                    it.action = MenuAction(
                        NavigationType.BASIC,
                        R.id.myAccountFragment,
                        analytics = NavigationEvents.myAccountTabTap("menu"), arguments = bundleOf("fromMyAccount" to true))
                }
            }
        }
        section.addAll(items)
        return section
    }

    /**
     * With no cached availability, a default-constructed ServiceAvailability decides every check.
     * Each call reloads the cache, so one loadMenu may call it many times.
     */
    private fun getServiceAvailability(): ServiceAvailability {
        return blockRepository.loadCachedAvailability() ?: ServiceAvailability()
    }

    /**
     * Settings and legal notices are always present; the device info entry is added only on beta
     * builds and carries no analytics event.
     */
    private fun buildSettingsSection(): Section {
        val section = Section(ToggleMenuItem(R.drawable.ic_settings, R.string.title_app_settings))
        section.add(ActionMenuItem(R.string.title_app_settings, MenuAction(NavigationType.BASIC, R.id.settingsFragment, analytics = NavigationEvents.settingsTap("menu"))))

        section.add(ActionMenuItem(R.string.legal_notices, MenuAction(NavigationType.BASIC, R.id.termsAndLicencesFragment, analytics = NavigationEvents.termsAndLicencesTap("menu"))))
        if (SupportApplication.isBeta()) {
            section.add(ActionMenuItem(R.string.title_device_info, MenuAction(NavigationType.BASIC, R.id.deviceInfoFragment)))
        }
        return section
    }

    /**
     * Every entry opens shopFragment with a url argument from a different remote key; ShopFragment
     * prefers that argument over its default shop URL.
     */
    private fun buildShopSection(): Section {
        val section = Section(ToggleMenuItem(R.drawable.ic_shop_header, R.string.title_shop))
        section.add(ActionMenuItem(R.string.menu_title_smartphones,
            MenuAction(NavigationType.BASIC,
                R.id.shopFragment,
                bundleOf("url" to remoteConfig.getString("nokia_shop_smartphones")),
                analytics = NavigationEvents.createNavigationTap("shop_smartphones", "menu"))))
        section.add(ActionMenuItem(R.string.menu_title_feature_phones,
            MenuAction(NavigationType.BASIC,
                R.id.shopFragment,
                bundleOf("url" to remoteConfig.getString("nokia_shop_feature_phones")),
                analytics = NavigationEvents.createNavigationTap("shop_feature_phones", "menu"))))
        section.add(ActionMenuItem(R.string.menu_title_tablet,
            MenuAction(NavigationType.BASIC,
                R.id.shopFragment,
                bundleOf("url" to remoteConfig.getString("nokia_shop_tablets")),
                analytics = NavigationEvents.createNavigationTap("shop_tablets", "menu"))))
        section.add(ActionMenuItem(R.string.menu_title_accessories,
            MenuAction(NavigationType.BASIC,
                R.id.shopFragment,
                bundleOf("url" to remoteConfig.getString("nokia_shop_accessories")),
                analytics = NavigationEvents.createNavigationTap("shop_accessories", "menu"))))
        section.add(ActionMenuItem(R.string.menu_title_deals,
            MenuAction(NavigationType.BASIC,
                R.id.shopFragment,
                bundleOf("url" to remoteConfig.getString("nokia_shop_deals")),
                analytics = NavigationEvents.createNavigationTap("shop_deals", "menu"))))

        return section
    }

    /**
     * Logged-out users are sent to the account screen with fromSubs set to true; logged-in users
     * go straight to their subscriptions with no arguments.
     */
    private fun buildSubscriptionSection(): Section {
        val section = Section(ToggleMenuItem(R.drawable.ic_subscriptions, R.string.title_subscriptions))
        section.add(ActionMenuItem(
            R.string.title_my_subscription,
            MenuAction(NavigationType.BASIC,
                destinationId = if (isLoggedIn()) R.id.mySubsFragment else R.id.myAccountFragment,
                arguments = if (isLoggedIn()) null else bundleOf("fromSubs" to true),
                analytics = NavigationEvents.subscriptionsTabTap("menu"))))

        return section
    }

    /**
     * Warranty terms is always added; the other entries follow remote switches, and repair options
     * defer to RepairOrReplacementFragment.shouldShowRepairOptions unless the build is beta.
     */
    private fun buildHelpSection(): Section {
        val section = Section(ToggleMenuItem(R.drawable.ic_service, R.string.menu_title_help))

        if (remoteConfig.getBoolean("user_guide_visible")) {
            section.add(ActionMenuItem(R.string.title_user_guide_list,
                MenuAction(NavigationType.BASIC, R.id.model_selection, analytics = NavigationEvents.userGuideTap("menu"))))
        }
        if (remoteConfig.getBoolean("q_and_a_visible")) {
            section.add(ActionMenuItem(R.string.title_faq, MenuAction(NavigationType.BASIC, R.id.faqFragment, analytics = NavigationEvents.faqTap("menu"))))
        }

        if (remoteConfig.getBoolean("freshchat_visible")) {
            section.add(ActionMenuItem(R.string.title_support_chat, MenuAction(NavigationType.BASIC, R.id.supportChatTourFragment, analytics = NavigationEvents.supportChatTap("menu"))))
        }

        section.add(ActionMenuItem(R.string.menu_item_warranty,
            MenuAction(NavigationType.BASIC, R.id.warrantyTerms, analytics = NavigationEvents.createNavigationTap("warranty_terms", "menu"))))

        if (SupportApplication.isBeta() || RepairOrReplacementFragment.shouldShowRepairOptions(getServiceAvailability(), remoteConfig)) {
            section.add(ActionMenuItem(R.string.repair_or_replace,
                MenuAction(NavigationType.BASIC, R.id.repairOrReplacementFragment, analytics = NavigationEvents.createNavigationTap("repair_or_replacement", "menu"))))
        }

        return section
    }

    /**
     * A null value, when login state is not yet known, counts as logged out.
     */
    private fun isLoggedIn(): Boolean {
        return loginRepository.loggedIn.value == true
    }
}
