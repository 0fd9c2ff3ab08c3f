package com.peldeto.support.features.diagnosticstool

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.diagnostic.DiagnosticApis
import com.peldeto.app.diagnostic.database.AppDatabase
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.ui.activity.LoginActivity
import com.peldeto.app.diagnostic.sdk.ui.activity.QRCodeScannerActivity
import app.diagnostic3.ViewIds
import com.peldeto.support.R
import localserver.DiagnosticBackend
import localserver.LocalServer
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.peldeto.support.features.diagnosticstool.ui.asv.AsvTestListFragment
import com.peldeto.support.features.diagnosticstool.ui.landing.DiagnosticToolLandingFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
class AsvTestListTest {

    private val app = RuntimeEnvironment.getApplication()
    private var koinStartedHere = false

    @Before
    fun setUp() {
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // As in DiagnosticToolTest: only until SupportApplication starts Koin with every module.
        if (GlobalContext.getOrNull() == null) {
            startKoin { androidContext(app); modules(diagnosticsModule) }
            koinStartedHere = true
        }
        GlobalContext.get().get<DiagnosticApis>().cancelTask(3000)
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun tearDown() {
        if (koinStartedHere) stopKoin()
    }

    @Test
    fun startingTheRunExecutesTheAutomatedCardsAndRecordsTheirResults() {
        val run = openRun()
        run.binding.actionButton.performClick()

        await { run.asvViewModel.state.value.bluetoothTestResult != null }
        val state = run.asvViewModel.state.value
        listOf(
            state.sim1TestResult, state.sim2TestResult, state.ramTestResult, state.sdCardTestResult,
            state.cpuTestResult, state.clockTestResult, state.gpsTestResult, state.wifiTestResult,
        ).forEach { assertEquals(true, it != null) }
        await { run.binding.topHeader.title.text.toString() == "9/32" }
    }

    @Test
    fun aManualCardsPassIsRecordedAndCounted() {
        val run = openRun()
        val card = run.binding.keyboardTestCard
        card.getOpenCardButton().performClick()
        idle()
        // The tester confirms in the card's manual intervention panel.
        card.findViewById<View>(R.id.button3)!!.performClick()
        idle()

        assertEquals(TestResult.Result.PASS, run.asvViewModel.state.value.keyboardTestResult)
        assertEquals("1/32", run.binding.topHeader.title.text.toString())
    }

    @Test
    fun theRunOpensFromTheLandingAfterTheStaffSignIn() {
        val server = LocalServer.start()
        try {
            // The account the technician signs in with at Microsoft's sign-in page.
            server.service(DiagnosticBackend::class.java).signIn("staff@example.com")
            goOnline()
            // The SDK keeps one MSAL client per process: a new one for this application.
            Class.forName("app.diagnostic.core.MsalAuthHelper").getField("instance").apply { isAccessible = true }.set(null, null)
            GlobalContext.get().get<DiagnosticApis>().initFqc(app)
            val tool = Robolectric.buildActivity(DiagnosticToolActivity::class.java).setup().get()
            idle()

            // The landing's recommended test opens the SDK's scanner, whose button is the staff sign-in.
            tool.findViewById<View>(R.id.second_text)!!.performClick()
            val scan = shadowOf(tool).nextStartedActivityForResult.intent
            val scanner = Robolectric.buildActivity(QRCodeScannerActivity::class.java, scan).setup().get()
            scanner.findViewById<View>(ViewIds.loginButtonId)!!.performClick()
            val signIn = shadowOf(scanner).nextStartedActivityForResult.intent
            val login = Robolectric.buildActivity(LoginActivity::class.java, signIn).setup().get()
            await { login.isFinishing }
            shadowOf(scanner).receiveResult(signIn, shadowOf(login).resultCode, shadowOf(login).resultIntent)
            shadowOf(tool).receiveResult(scan, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
            idle()

            tool.findViewById<View>(R.id.first_card)!!.findViewById<View>(R.id.main_button)!!.performClick()
            idle()
            val navHost = tool.supportFragmentManager.findFragmentById(R.id.diagnostic_tool_nav_host_fragment) as NavHostFragment
            assertTrue(navHost.childFragmentManager.primaryNavigationFragment is AsvTestListFragment)
        } finally {
            server.stop()
        }
    }

    private fun goOnline() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The landing opens the run once the QR sign-in has answered. */
    private fun openRun(): AsvTestListFragment {
        val activity = Robolectric.buildActivity(DiagnosticToolActivity::class.java).setup().get()
        idle()
        val navHost = activity.supportFragmentManager
            .findFragmentById(R.id.diagnostic_tool_nav_host_fragment) as NavHostFragment
        activity.onActivityResult(1337, Activity.RESULT_OK, null)
        idle()
        (navHost.childFragmentManager.primaryNavigationFragment as DiagnosticToolLandingFragment).requireView()
            .findViewById<View>(R.id.first_card)!!.findViewById<View>(R.id.main_button)!!.performClick()
        idle()
        return navHost.childFragmentManager.primaryNavigationFragment as AsvTestListFragment
    }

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
