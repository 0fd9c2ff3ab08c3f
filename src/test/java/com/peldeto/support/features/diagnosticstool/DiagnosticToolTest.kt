package com.peldeto.support.features.diagnosticstool

import android.Manifest
import android.app.Activity
import android.widget.TextView
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import com.peldeto.support.ui.views.HmdTopHeader
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.diagnostic.DiagnosticApis
import com.peldeto.app.diagnostic.database.AppDatabase
import com.peldeto.support.R
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.BatteryTestFragment
import com.peldeto.support.features.diagnosticstool.ui.asv.AsvTestResultsFragment
import com.peldeto.support.features.diagnosticstool.ui.automated.QuickAnalysisFragment
import com.peldeto.support.features.diagnosticstool.ui.landing.DiagnosticToolLandingFragment
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DiagnosticToolTest {

    private val app = RuntimeEnvironment.getApplication()
    private var koinStartedHere = false

    @Before
    fun setUp() {
        // The SDK's database singleton would outlive the previous test's application.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Until SupportApplication is the manifest's application and starts Koin with every
        // module, the diagnostics module is started here; once it is, this does nothing.
        if (GlobalContext.getOrNull() == null) {
            startKoin { androidContext(app); modules(diagnosticsModule) }
            koinStartedHere = true
        }
        // The app waits up to 15 s for each automated test (GPS, Wi-Fi and Bluetooth time out here).
        GlobalContext.get().get<DiagnosticApis>().cancelTask(3000)
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
        )
        // Robolectric's adapter sends no state broadcast when the SDK turns it on, so it starts on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun tearDown() {
        if (koinStartedHere) stopKoin()
    }

    @Test
    fun quickAnalysisFromTheLandingRunsTheNineAutomatedTestsAndListsNineResults() {
        val navHost = startTool()
        val landing = shown<DiagnosticToolLandingFragment>(navHost)
        landing.requireView().find<View>(R.id.first_card).find<View>(R.id.main_button).performClick()
        idle()

        val quickAnalysis = shown<QuickAnalysisFragment>(navHost)
        quickAnalysis.requireView().find<View>(R.id.submitButton).performClick()
        val list = quickAnalysis.requireView().find<RecyclerView>(R.id.feedbackList)
        await { list.adapter!!.itemCount == 9 && list.isShown }
        assertEquals(View.VISIBLE, quickAnalysis.requireView().find<View>(R.id.subtitle).visibility)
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
        val api = GlobalContext.get().get<DiagnosticApis>()
        var stored = 0
        api.executeAutomatedTest { _, testsRun, _, _ -> stored = testsRun }
        await { stored == 9 }

        val navHost = startTool()
        // The QR sign-in answers the activity with request code 1337.
        (navHost.requireActivity() as DiagnosticToolActivity).onActivityResult(1337, Activity.RESULT_OK, null)
        val landing = shown<DiagnosticToolLandingFragment>(navHost).requireView()
        val count = landing.find<TextView>(R.id.text)
        await { count.text.toString() == "9/32" }
        assertTrue(landing.find<View>(R.id.layout).isShown)
        landing.find<View>(R.id.layout).performClick()
        idle()

        val results = shown<AsvTestResultsFragment>(navHost).requireView()
        val list = results.find<RecyclerView>(R.id.item_list)
        await { list.adapter!!.itemCount == 9 }
        val title = results.find<HmdTopHeader>(R.id.top_header_0619).title.text.toString()
        assertTrue(title, title == app.getString(R.string.diagnostic_tests_completed, 9, 9))
    }

    private fun startTool(): NavHostFragment {
        val activity = Robolectric.buildActivity(DiagnosticToolActivity::class.java).setup().get()
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.diagnostic_tool_nav_host_fragment) as NavHostFragment
    }

    private inline fun <reified T : Fragment> shown(navHost: NavHostFragment): T {
        val fragment = navHost.childFragmentManager.primaryNavigationFragment
        assertTrue("shown: $fragment", fragment is T)
        return fragment as T
    }

    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 40_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
