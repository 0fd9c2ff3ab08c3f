package com.peldeto.support.features.diagnosticstool

import android.bluetooth.BluetoothAdapter
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.diagnostic.DiagnosticApis
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.support.R
import com.peldeto.support.features.diagnosticstool.DiagnosticTool.await
import com.peldeto.support.features.diagnosticstool.DiagnosticTool.idle
import com.peldeto.support.features.diagnosticstool.DiagnosticTool.shown
import com.peldeto.support.features.diagnosticstool.ui.asv.AsvTestListFragment
import localserver.DiagnosticBackend
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AsvTestListTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        // The account the technician signs in with at Microsoft's sign-in page.
        server.service(DiagnosticBackend::class.java).signIn("staff@example.com")
        GlobalContext.get().get<DiagnosticApis>().cancelTask(3000)
        DiagnosticTool.grantPermissions()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun tearDown() = server.stop()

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
        // The keypad follows the keys the tester presses.
        run.requireActivity().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        idle()
        assertEquals(run.getString(R.string.volume_up_pressed), card.findViewById<TextView>(R.id.txt_keyboard_volume_up)!!.text.toString())
        // The tester confirms in the card's manual intervention panel.
        card.findViewById<View>(R.id.button3)!!.performClick()
        idle()

        assertEquals(TestResult.Result.PASS, run.asvViewModel.state.value.keyboardTestResult)
        assertEquals("1/32", run.binding.topHeader.title.text.toString())
    }

    @Test
    fun aManualCardsFailIsRecorded() {
        val run = openRun()
        val card = run.binding.keyboardTestCard
        card.getOpenCardButton().performClick()
        idle()
        card.findViewById<View>(R.id.button4)!!.performClick()
        idle()

        assertEquals(TestResult.Result.FAIL, run.asvViewModel.state.value.keyboardTestResult)
    }

    /** The landing opens the run once the staff has signed in. */
    private fun openRun(): AsvTestListFragment {
        val tool = DiagnosticTool.start()
        DiagnosticTool.signIn(tool)
        tool.requireViewById<View>(R.id.first_card).requireViewById<View>(R.id.main_button).performClick()
        idle()
        return shown(DiagnosticTool.navHost(tool))
    }
}
