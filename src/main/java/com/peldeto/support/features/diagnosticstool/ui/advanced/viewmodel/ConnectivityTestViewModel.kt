/*
 * Runs NFC, FM radio and USB peripheral tests through DiagnosticApis and publishes their outcomes
 * in one MutableStateFlow of ConnectivityTestState. Each execute method starts a test only when no
 * handle of that type is held. It keeps the returned PeripheralTest handle and writes the mapped
 * TestResult.Result into state. Listener callbacks are passed to the caller's lambdas on the main
 * dispatcher inside viewModelScope. When a test waits for user confirmation, reportManualResult
 * finishes the held handle, and clearTest or reset drop handles so a test can run again.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import callback.TestListener
import callback.StatusCallback

import app.diagnostic.DiagnosticApis

import diagnostic.peripheral.PeripheralTest

import android.app.Activity

import androidx.lifecycle.viewModelScope

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import com.peldeto.support.features.diagnosticstool.model.ConnectivityTestState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ConnectivityTestViewModel(api: DiagnosticApis) : ApiViewModel(api) {

    /**
     * Holds the same constructor argument that is also passed to ApiViewModel.
     */
    private val api: DiagnosticApis = api

    /**
     * A non-null handle makes executeNfcTest return at once until clearTest or reset sets it back
     * to null.
     */
    var nfcTest: PeripheralTest? = null
        private set
    private var fmTest: PeripheralTest? = null
    private var usbTest: PeripheralTest? = null

    /**
     * Holds the last status from each test's confirmation callback; a non-null NFC or FM status
     * stops onFinished from being called when that test's result arrives.
     */
    private var nfcStatus: ManualTestStatus? = null
    private var usbStatus: ManualTestStatus? = null
    private var fmStatus: ManualTestStatus? = null

    val state = MutableStateFlow(ConnectivityTestState())

    /**
     * Sets currentTest on the initial state object in place instead of assigning a copy, so no new
     * value is emitted to collectors.
     */
    init {
        state.value.currentTest = Peripheral.Type.NFC
    }

    /**
     * Uses the handle for the given type only while that type's result in state is still null. A
     * recorded result, a missing handle, or a null or other type returns without doing anything.
     * For example, USB with usbResult already PASS does nothing.
     */
    fun reportManualResult(type: Peripheral.Type?, status: ManualTestStatus?) {
        val currentTest = when (type) {
            Peripheral.Type.NFC -> {
                if (state.value.nfcResult == null) {
                    nfcTest
                } else {
                    null
                }
            }
            Peripheral.Type.USB -> {
                if (state.value.usbResult == null) {
                    usbTest
                } else {
                    null
                }
            }
            Peripheral.Type.FM -> {
                if (state.value.fmResult == null) {
                    fmTest
                } else {
                    null
                }
            }
            else -> null
        } ?: return

        // EXECUTION_COMPLETE gives PASS with NO_ERROR, EXECUTION_TIMEOUT gives FAIL with
        // TIMEOUT_ERROR, and any other status, null included, gives FAIL with UNKNOWN_ERROR.
        when (status) {
            ManualTestStatus.EXECUTION_COMPLETE -> {
                currentTest.finishTestResult(
                    TestResult.Result.PASS,
                    HmdDiagnosticLibErrorCode.NO_ERROR
                )
            }
            ManualTestStatus.EXECUTION_TIMEOUT -> {
                currentTest.finishTestResult(
                    TestResult.Result.FAIL,
                    HmdDiagnosticLibErrorCode.TIMEOUT_ERROR
                )
            }
            else -> {
                currentTest.finishTestResult(
                    TestResult.Result.FAIL,
                    HmdDiagnosticLibErrorCode.UNKNOWN_ERROR
                )
            }
        }
    }

    fun executeNfcTest(
        onStart: () -> Unit,
        activity: Activity?,
        onManualIntervention: (manualTestStatus: ManualTestStatus?) -> Unit,
        onFinished: (result: TestResult.Result) -> Unit
    ) {
        // A null activity or an existing handle returns before onStart, so the caller gets no
        // callback at all.
        activity ?: return
        if (nfcTest != null) {
            return
        }
        onStart()
        nfcTest = api.executeNfcTest(activity, object : TestListener {
            override fun onResult(result: Any?) {
                // PeripheralData and Peripheral both give their nested result; any other object,
                // null included, becomes UNTESTED.
                val testResult = when (result) {
                    is PeripheralData -> result.testResult.result
                    is Peripheral -> result.testResult.result
                    else -> TestResult.Result.UNTESTED
                }

                state.value = state.value.copy(nfcResult = testResult)
                // The result is always written to state, but onFinished runs only for a logged-in
                // user with no stored manual status, so a test that asked for confirmation does
                // not report through onFinished.
                if (api.isUserLoggedIn() && nfcStatus == null) {
                    viewModelScope.launch(Dispatchers.Main) {
                        onFinished(testResult)
                    }
                }
            }

            override fun onExecutionCompletedWaitingForUserConfirmation(status: Any?) {
                // A value that is not a ManualTestStatus is stored and forwarded as null, which
                // leaves the later onFinished path open.
                nfcStatus = status as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(nfcStatus)
                }
            }

        })
    }

    /**
     * Follows the same flow as executeNfcTest but takes no activity and has no onStart callback.
     */
    fun executeRadioTest(
        onManualIntervention: (manualTestStatus: ManualTestStatus?) -> Unit,
        onFinished: (result: TestResult.Result) -> Unit
    ) {
        if (fmTest != null) {
            return
        }

        fmTest = api.executeFmRadioTest(object : TestListener {
            override fun onResult(result: Any?) {
                val testResult = when (result) {
                    is PeripheralData -> result.testResult.result
                    is Peripheral -> result.testResult.result
                    else -> TestResult.Result.UNTESTED
                }

                state.value = state.value.copy(fmResult = testResult)
                if (api.isUserLoggedIn() && fmStatus == null) {
                    viewModelScope.launch(Dispatchers.Main) {
                        onFinished(testResult)
                    }
                }
            }

            override fun onExecutionCompletedWaitingForUserConfirmation(status: Any?) {
                fmStatus = status as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(fmStatus)
                }
            }

        })
    }

    fun executeUsbTest(
        onStart: () -> Unit,
        onManualIntervention: (manualTestStatus: ManualTestStatus?) -> Unit,
        onFinished: (result: TestResult.Result) -> Unit,
        onUsbStateChanged: (connected: Boolean) -> Unit
    ) {
        if (usbTest != null) {
            return
        }
        onStart()
        api.cancelTask(NFC_TASK_TIMEOUT)
        usbTest = api.executeUsbTest(object : StatusCallback() {
            // Passes each connection change to the caller on the main dispatcher, separately from
            // the result.
            override fun onStateChanged(isConnected: Boolean) {
                viewModelScope.launch(Dispatchers.Main) {
                    onUsbStateChanged(isConnected)
                }
            }

            override fun onResult(result: Any?) {
                // Unlike NFC and FM, the USB result calls onFinished for any logged-in user,
                // whatever usbStatus holds.
                api.cancelTask(USB_TASK_TIMEOUT)
                val testResult = when (result) {
                    is PeripheralData -> result.testResult.result
                    is Peripheral -> result.testResult.result
                    else -> TestResult.Result.UNTESTED
                }
                state.value = state.value.copy(usbResult = testResult)
                if (api.isUserLoggedIn()) {
                    viewModelScope.launch(Dispatchers.Main) {
                        onFinished(testResult)
                    }
                }
            }

            override fun onExecutionCompletedWaitingForUserConfirmation(status: Any?) {
                api.cancelTask(USB_TASK_TIMEOUT)
                usbStatus = status as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(usbStatus)
                }
            }
        })
    }

    /**
     * Clears handles, results and stored manual statuses. clearTest clears the handle and status of
     * one type, keeping its result.
     */
    fun reset() {
        // Clearing the handles lets every execute method start again, and clearing the results in
        // state lets reportManualResult act on a new run.
        nfcTest = null
        fmTest = null
        usbTest = null
        nfcStatus = null
        fmStatus = null
        usbStatus = null
        state.value = state.value.copy(
            currentTest = Peripheral.Type.NFC,
            nfcResult = null,
            fmResult = null,
            usbResult = null
        )
    }

    /**
     * The stored result is kept, so after a re-run of this type reportManualResult still returns
     * early until reset clears the result.
     */
    fun clearTest(type: Peripheral.Type?) {
        when (type) {
            Peripheral.Type.NFC -> {
                nfcTest = null
                nfcStatus = null
            }
            Peripheral.Type.FM -> {
                fmTest = null
                fmStatus = null
            }
            Peripheral.Type.USB -> {
                usbTest = null
                usbStatus = null
            }
            else -> {
                // Do nothing
            }
        }
    }

    fun setCurrentTest(test: Peripheral.Type) {
        // Assigns a copy, so collectors see the change, unlike the in-place assignment in init.
        state.value = state.value.copy(currentTest = test)
    }

    companion object {
        private const val NFC_TASK_TIMEOUT = 30000L
        private const val USB_TASK_TIMEOUT = 15000L
    }
}
