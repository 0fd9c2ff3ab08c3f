package com.peldeto.support.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.peldeto.support.R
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EntryActivityTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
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
        val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertTrue(bottomNavigation.isShown)
        assertNotNull(bottomNavigation.menu.findItem(R.id.discovery))
        assertEquals(R.id.discovery, bottomNavigation.selectedItemId)
    }

    @Test
    fun aDrawerEntryOpensItsScreen() {
        val activity = AppStart.launchToDiscovery()
        val drawerLayout = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        activity.findViewById<View>(R.id.avatarImage).performClick()
        idle()
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START))

        val list = activity.supportFragmentManager.findFragmentById(R.id.menu_fragment)!!.requireView() as RecyclerView
        row(list, activity.getString(R.string.menu_title_help)).performClick()
        idle()
        row(list, activity.getString(R.string.repair_or_replace)).performClick()
        AppStart.runUntil(5_000) { !drawerLayout.isDrawerOpen(GravityCompat.START) }

        assertEquals(R.id.repairOrReplacementFragment, AppStart.navController(activity).currentDestination?.id)
    }

    @Test
    fun signedOutTheMyAccountTabOpensTheLoginScreen() {
        val activity = AppStart.launchToDiscovery()
        val navController = AppStart.navController(activity)

        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(R.id.my_account).performClick()
        idle()

        assertEquals(R.id.loginOptionsFragment, navController.currentDestination?.id)
        assertEquals(true, navController.currentBackStackEntry?.arguments?.getBoolean("fromMyAccount"))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The list row that shows [text]. */
    private fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
