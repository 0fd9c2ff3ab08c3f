package com.peldeto.support.ui

import com.peldeto.support.R
import com.peldeto.support.ui.AppStart.adapterRows
import com.peldeto.support.ui.AppStart.idle
import com.peldeto.support.ui.AppStart.texts
import localserver.BlockBackend
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import session.SessionStore

/** The screens open from their places in the running app: the drawer, the support tab, search, Discovery, the first start. */
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        SessionStore.clearSession()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theDrawersRowsOpenTheirScreens() {
        // Repair or replacement is offered where the block service grants no simple warranty.
        server.service(BlockBackend::class.java).setDefault("simpleWarranty", false)
        val activity = AppStart.launchToDiscovery()
        val navController = AppStart.navController(activity)
        AppStart.drawer(activity, R.string.menu_title_help, R.string.title_app_settings, R.string.title_home)

        for ((title, screen) in listOf(R.string.title_faq to R.id.FAQFragment, R.string.title_support_chat to R.id.chatFragment,
                R.string.menu_item_warranty to R.id.warrantyTerms, R.string.title_user_guide_list to R.id.updatedUserGuideFragment,
                R.string.title_app_settings to R.id.settingsFragment, R.string.repair_or_replace to R.id.repairOrReplacementFragment,
                R.string.title_device_monitor to R.id.device_health_tab_fragment)) {
            navController.popBackStack(R.id.discovery, false)
            idle()
            AppStart.drawer(activity, title)
            assertEquals(activity.getString(title), screen, navController.currentDestination?.id)
        }
    }

    @Test
    fun theSupportTabsTilesOpenTheirScreens() {
        // The online repair tile is offered where the block service grants no simple warranty.
        server.service(BlockBackend::class.java).setDefault("simpleWarranty", false)
        val activity = AppStart.launchToDiscovery()
        val navController = AppStart.navController(activity)

        for ((title, screen) in listOf(R.string.title_user_guide_list to R.id.updatedUserGuideFragment, R.string.title_support_chat to R.id.chatFragment,
                R.string.title_faq to R.id.FAQFragment, R.string.menu_item_warranty to R.id.warrantyTerms, R.string.repair_or_replace to R.id.onlineRepairFragment)) {
            AppStart.tab(activity, R.id.support)
            AppStart.tapWhenShown(activity, activity.getString(title))
            assertEquals(activity.getString(title), screen, navController.currentDestination?.id)
        }
    }

    @Test
    fun searchOpensTheCareCentresTheForumAndAUserGuideTopic() {
        val activity = AppStart.launchToDiscovery()
        val navController = AppStart.navController(activity)

        // The care centre shortcut matches "care"; the community row closes every result list and, signed
        // out, the community screen hands over to joining the forum; "charge" finds a topic of the bundled user guide.
        for ((query, title, screen) in listOf(Triple("care", activity.getString(R.string.nearest_care_center_title), R.id.careCenterFragment),
                Triple("forum", activity.getString(R.string.search_try_community), R.id.joinCommunityFragment),
                Triple("charge", "Charge your phone", R.id.userGuideDetailsFragment))) {
            adapterRows(AppStart.search(activity, query)).last { title in texts(it) }.performClick()
            idle()
            assertEquals(screen, navController.currentDestination?.id)
        }
        assertTrue("Charge the battery" in texts(AppStart.screen(activity)))
    }

    @Test
    fun signedInDiscoverysSubscriptionsBannerAndTheAccountTabOpenTheirScreens() {
        AppStart.signIn(server, "ann@example.com")
        val activity = AppStart.launchToDiscovery()
        val navController = AppStart.navController(activity)

        AppStart.tapWhenShown(activity, activity.getString(R.string.subs_discovery_banner_cta))
        assertEquals(R.id.subscriptionsFragment, navController.currentDestination?.id)

        AppStart.tab(activity, R.id.my_account)
        assertEquals(R.id.myAccountFragment, navController.currentDestination?.id)
    }

    @Test
    fun theFirstStartOpensTheTutorial() {
        val activity = AppStart.launch(firstStart = true)
        val navController = AppStart.navController(activity)

        assertTrue(AppStart.runUntil { navController.currentDestination?.id == R.id.onboardingFragment })
    }
}
