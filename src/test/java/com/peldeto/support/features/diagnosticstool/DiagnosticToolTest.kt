package com.peldeto.support.features.diagnosticstool

import android.widget.TextView
import android.bluetooth.BluetoothAdapter
import android.view.ContextThemeWrapper
import android.view.View
import com.peldeto.support.ui.views.HmdTopHeader
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.diagnostic.DiagnosticApis
import com.peldeto.support.R
import com.peldeto.support.features.diagnosticstool.DiagnosticTool.await
import com.peldeto.support.features.diagnosticstool.DiagnosticTool.idle
import com.peldeto.support.features.diagnosticstool.DiagnosticTool.shown
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.BatteryTestFragment
import com.peldeto.support.features.diagnosticstool.ui.asv.AsvTestResultsFragment
import com.peldeto.support.features.diagnosticstool.ui.automated.QuickAnalysisFragment
import com.peldeto.support.features.diagnosticstool.ui.landing.DiagnosticToolLandingFragment
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView
import localserver.DiagnosticBackend
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiagnosticToolTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        // The app waits up to 15 s for each automated test (GPS, Wi-Fi and Bluetooth time out here).
        GlobalContext.get().get<DiagnosticApis>().cancelTask(3000)
        DiagnosticTool.grantPermissions()
        // Robolectric's adapter sends no state broadcast when the SDK turns it on, so it starts on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun quickAnalysisFromTheLandingListsNineResultsAndAFailedOneOpensTheSheet() {
        val navHost = startTool()
        val landing = shown<DiagnosticToolLandingFragment>(navHost)
        landing.requireView().find<View>(R.id.first_card).find<View>(R.id.main_button).performClick()
        idle()

        val quickAnalysis = shown<QuickAnalysisFragment>(navHost)
        quickAnalysis.requireView().find<View>(R.id.submitButton).performClick()
        val list = quickAnalysis.requireView().find<RecyclerView>(R.id.feedbackList)
        await { list.adapter!!.itemCount == 9 && list.isShown }
        assertEquals(View.VISIBLE, quickAnalysis.requireView().find<View>(R.id.subtitle).visibility)

        // A failed row opens the result sheet: Robolectric's device has no SD card, and a failed
        // SD card row reads "inserted".
        val sdCardRow = (0 until 9).map { list.scrollToPosition(it); idle(); list.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.find<TextView>(R.id.title_03dc).text.toString() == app.getString(R.string.inserted) }
        sdCardRow.find<View>(R.id.layout).performClick()
        idle()
        assertEquals(R.id.nav_bottomsheet_fragment, navHost.navController.currentDestination!!.id)
        val sheet = navHost.childFragmentManager.fragments.last().requireView()
        assertEquals(app.getString(R.string.label_failed_note), sheet.find<TextView>(R.id.label).text.toString())
    }

    @Test
    fun morphViewCallsEitherListenerFormOnItsOpenCardButton() {
        val calls = mutableListOf<String>()
        val themed = ContextThemeWrapper(app, R.style.AppTheme)
        val openForm = HmdMorphView(themed)
        openForm.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onOpenRequested() { calls += "open" }
            override fun onCloseRequested() {}
        })
        val startForm = HmdMorphView(themed)
        startForm.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onStartButtonPressed() { calls += "start" }
            override fun onCloseRequested() {}
        })
        openForm.openCardButton.performClick()
        startForm.getOpenCardButton().performClick()
        assertEquals(listOf("open", "start"), calls)
    }

    @Test
    fun advancedListOpensTheBatteryGroup() {
        val navHost = startTool()
        shown<DiagnosticToolLandingFragment>(navHost).requireView()
            .find<View>(R.id.second_card).find<View>(R.id.main_button).performClick()
        idle()

        val list = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
            .find<RecyclerView>(R.id.feedbackList)
        assertEquals(8, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()

        shown<BatteryTestFragment>(navHost)
        // The battery view model's scopes are on the back stack where they are asked for.
        navHost.navController.getBackStackEntry(R.id.advanced_tests_graph)
        navHost.navController.getBackStackEntry(R.id.battery_test_graph)
    }

    @Test
    fun loggedInPanelCountsTheStoredResultsAndOpensTheResultsScreen() {
        // The account the technician signs in with at Microsoft's sign-in page; the sign-in starts a new summary.
        server.service(DiagnosticBackend::class.java).signIn("staff@example.com")
        val tool = DiagnosticTool.start()
        val navHost = DiagnosticTool.navHost(tool)
        DiagnosticTool.signIn(tool)
        var stored = 0
        GlobalContext.get().get<DiagnosticApis>().executeAutomatedTest { _, testsRun, _, _ -> stored = testsRun }
        await { stored == 9 }
        // The landing counts the results when it shows again: from the run, back.
        tool.requireViewById<View>(R.id.first_card).requireViewById<View>(R.id.main_button).performClick()
        idle()
        tool.onBackPressedDispatcher.onBackPressed()
        idle()

        val landing = shown<DiagnosticToolLandingFragment>(navHost).requireView()
        val count = landing.find<TextView>(R.id.text)
        await { count.text.toString() == "9/32" }
        assertTrue(landing.find<View>(R.id.layout).isShown)
        landing.find<View>(R.id.layout).performClick()
        idle()

        val results = shown<AsvTestResultsFragment>(navHost).requireView()
        val list = results.find<RecyclerView>(R.id.item_list)
        // The sign-in's summary holds a row for each of the 32 tests, 9 of them done.
        await { list.adapter!!.itemCount == 32 }
        val title = results.find<HmdTopHeader>(R.id.top_header_0619).title.text.toString()
        assertTrue(title, title == app.getString(R.string.diagnostic_tests_completed, 9, 32))
    }

    @Test
    fun resultsScreenWithNoStoredResultsShowsAnEmptyList() {
        val navHost = startTool()
        // Nothing is stored before a sign-in or a run; the landing's results panel opens the screen by this id.
        navHost.navController.navigate(R.id.diagnostics_test_results)
        idle()

        val results = shown<AsvTestResultsFragment>(navHost).requireView()
        val title = results.find<HmdTopHeader>(R.id.top_header_0619).title
        await { title.text.toString() == app.getString(R.string.diagnostic_tests_completed, 0, 0) }
        assertEquals(0, results.find<RecyclerView>(R.id.item_list).adapter!!.itemCount)
    }

    private fun startTool() = DiagnosticTool.navHost(DiagnosticTool.start())

    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!
}
