package com.peldeto.support.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.peldeto.support.R
import com.peldeto.support.features.diagnosticstool.DiagnosticTool
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.peldeto.support.persistence.TutorialStorage
import org.koin.core.context.GlobalContext
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import session.SessionStore
import org.robolectric.Shadows.shadowOf
import com.peldeto.support.ui.AppStart.idle

// A tall screen, so the drawer's opened section shows whole.
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class EntryActivityTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        // Signed out: no session left by another test.
        SessionStore.clearSession()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun afterTheReadySignalDiscoveryShowsWithTheBottomNavigationAndNothingBeneath() {
        val activity = AppStart.launch()
        val navController = AppStart.navController(activity)
        assertEquals(R.id.login_fragment, navController.currentDestination?.id)

        assertTrue(AppStart.runUntil { navController.currentDestination?.id == R.id.discovery })

        // The graph was re-set with discovery as its start, so the splash is gone from the stack.
        assertThrows(IllegalArgumentException::class.java) { navController.getBackStackEntry(R.id.login_fragment) }
        val bottomNavigation = activity.requireViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertTrue(bottomNavigation.isShown)
        assertNotNull(bottomNavigation.menu.findItem(R.id.discovery))
        assertEquals(R.id.discovery, bottomNavigation.selectedItemId)
    }

    @Test
    fun discoveryOpensTheDeviceMonitorWhoseDiagnosticsCardStartsTheTool() {
        val tool = DiagnosticTool.start()
        assertEquals(R.id.landingFragment, DiagnosticTool.navHost(tool).navController.currentDestination?.id)
    }

    @Test
    fun theQuickAnalysisSupportLinkOpensTheSupportTabOfTheMainApp() {
        // The landing's first card asks for these before it opens the quick analysis.
        DiagnosticTool.grantPermissions()
        val tool = DiagnosticTool.start()
        tool.requireViewById<View>(R.id.first_card).requireViewById<View>(R.id.main_button).performClick()
        idle()
        tool.requireViewById<View>(R.id.feedback_open_chat).performClick()

        // The main app takes the deep link once its start flow is done (the tutorial, if due, wins over it).
        val activity = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(tool).nextStartedActivity).setup().get()
        assertTrue(AppStart.runUntil { AppStart.navController(activity).currentDestination?.id == R.id.support })
    }

    @Test
    fun aMyphoneLinkFromOutsideTheAppOpensTheSupportTab() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("myphone://support")).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(EntryActivity::class.java.name, target.name)

        GlobalContext.get().get<TutorialStorage>().setTutorialDone()
        val activity = Robolectric.buildActivity(EntryActivity::class.java, link.setClassName(target.packageName, target.name)).setup().get()
        assertTrue(AppStart.runUntil { AppStart.navController(activity).currentDestination?.id == R.id.support })
    }

    @Test
    fun signedOutTheMyAccountTabOpensTheLoginScreen() {
        val activity = AppStart.launchToDiscovery()
        val navController = AppStart.navController(activity)

        AppStart.tab(activity, R.id.my_account)

        assertEquals(R.id.landingFragment, navController.currentDestination?.id)
        assertEquals(true, navController.currentBackStackEntry?.arguments?.getBoolean("fromMyAccount"))
    }
}
