package com.peldeto.support.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.peldeto.support.R
import com.peldeto.support.features.diagnosticstool.DiagnosticToolActivity
import com.peldeto.support.features.diagnosticstool.views.DiagnosticsCardView
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.peldeto.support.persistence.TutorialStorage
import org.koin.core.context.GlobalContext
import com.peldeto.app.diagnostic.database.AppDatabase
import localserver.BlockBackend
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
        val activity = AppStart.launchToDiscovery()
        activity.requireViewById<View>(R.id.header_section).requireViewById<View>(R.id.customBackground).performClick()
        idle()
        assertEquals(R.id.device_health_tab_fragment, AppStart.navController(activity).currentDestination?.id)

        val card = activity.requireViewById<DiagnosticsCardView>(R.id.card)
        assertTrue(AppStart.runUntil { card.isShown })
        card.requireViewById<View>(R.id.main_button).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DiagnosticToolActivity::class.java.name, started.component?.className)
        val tool = startTool(started)
        val navHost = tool.supportFragmentManager.findFragmentById(R.id.diagnostic_tool_nav_host_fragment) as NavHostFragment
        assertEquals(R.id.landingFragment, navHost.navController.currentDestination?.id)
    }

    @Test
    fun theQuickAnalysisSupportLinkOpensTheSupportTabOfTheMainApp() {
        // The landing's first card asks for these before it opens the quick analysis.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
        )
        val tool = startTool(Intent(RuntimeEnvironment.getApplication(), DiagnosticToolActivity::class.java))
        tool.requireViewById<View>(R.id.first_card).requireViewById<View>(R.id.main_button).performClick()
        idle()
        tool.requireViewById<View>(R.id.feedback_open_chat).performClick()

        // The main app takes the deep link once its start flow is done (the tutorial, if due, wins over it).
        val started = shadowOf(tool).nextStartedActivity
        GlobalContext.get().get<TutorialStorage>().setTutorialDone()
        val activity = Robolectric.buildActivity(EntryActivity::class.java, started).setup().get()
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

    private fun startTool(intent: Intent): DiagnosticToolActivity {
        // The SDK's database singleton would outlive the previous test's application.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        return Robolectric.buildActivity(DiagnosticToolActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun signedOutTheMyAccountTabOpensTheLoginScreen() {
        val activity = AppStart.launchToDiscovery()
        val navController = AppStart.navController(activity)

        activity.requireViewById<BottomNavigationView>(R.id.bottom_navigation).requireViewById<View>(R.id.my_account).performClick()
        idle()

        assertEquals(R.id.landingFragment, navController.currentDestination?.id)
        assertEquals(true, navController.currentBackStackEntry?.arguments?.getBoolean("fromMyAccount"))
    }
}
