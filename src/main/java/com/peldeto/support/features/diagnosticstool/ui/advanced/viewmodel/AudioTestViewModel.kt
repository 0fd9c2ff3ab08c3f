/*
 * Runs four audio peripheral checks (speaker, receiver, headset loopback and mic headset loopback)
 * through DiagnosticApis and publishes their outcomes in one AudioTestState flow. Each start
 * method keeps the returned PeripheralTest handle and ignores repeat calls until resetTest clears
 * that handle and its result. The library's listener writes a result into state and, for manual
 * steps, asks the UI for confirmation on the main thread. The UI answers through reportStatus,
 * which finishes the stored handle. currentTest only records which check the screen shows and
 * gates no call.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import androidx.lifecycle.viewModelScope
import app.diagnostic.DiagnosticApis
import callback.TestListener
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import com.peldeto.support.features.diagnosticstool.model.AudioTestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import diagnostic.peripheral.PeripheralTest

class AudioTestViewModel(private val api: DiagnosticApis) : ApiViewModel(api) {

    val state = MutableStateFlow(AudioTestState())
    /**
     * Each handle is non-null from its start call until resetTest, serving both as the
     * already-started guard and as the target that reportStatus finishes.
     */
    private var speakerTest: PeripheralTest? = null
    private var receiverTest: PeripheralTest? = null
    private var headsetLoopbackTest: PeripheralTest? = null
    private var micHeadsetLoopbackTest: PeripheralTest? = null

    init {
        // Writes into the freshly created state object in place rather than emitting a copy, so
        // SPEAKER is current before anything reads the flow.
        state.value.currentTest = Peripheral.Type.SPEAKER
    }

    // Completes the running manual test of the given type with the user's confirmation status.
    fun reportStatus(type: Peripheral.Type?, status: ManualTestStatus?) {
        // A null type, a type outside these four, or a test that was never started or was reset
        // leaves nothing to finish.
        val test = when (type) {
            Peripheral.Type.SPEAKER -> speakerTest
            Peripheral.Type.RECEIVER -> receiverTest
            Peripheral.Type.HEADSET_LOOPBACK -> headsetLoopbackTest
            Peripheral.Type.MIC_HEADSET_LOOPBACK -> micHeadsetLoopbackTest
            else -> null
        }
        if (test == null) return
        // Only EXECUTION_COMPLETE passes. For example, EXECUTION_TIMEOUT yields FAIL with
        // TIMEOUT_ERROR, while a null or any other status yields FAIL with UNKNOWN_ERROR.
        val result = when (status) {
            ManualTestStatus.EXECUTION_COMPLETE -> TestResult.Result.PASS
            ManualTestStatus.EXECUTION_TIMEOUT -> TestResult.Result.FAIL
            else -> TestResult.Result.FAIL
        }
        val errorCode = when (status) {
            ManualTestStatus.EXECUTION_COMPLETE -> HmdDiagnosticLibErrorCode.NO_ERROR
            ManualTestStatus.EXECUTION_TIMEOUT -> HmdDiagnosticLibErrorCode.TIMEOUT_ERROR
            else -> HmdDiagnosticLibErrorCode.UNKNOWN_ERROR
        }
        test.finishTestResult(result, errorCode)
    }

    fun startHeadsetLoopbackTest(
        onStart: () -> Unit,
        onEnd: () -> Unit,
        onManualIntervention: (ManualTestStatus?) -> Unit
    ) {
        // A second call while the handle exists returns without calling onStart, so the UI gets no
        // callbacks for it.
        if (headsetLoopbackTest != null) return
        onStart()
        // onStart runs on the caller's thread before the library call. UI callbacks are posted to
        // Main through viewModelScope, whereas the state write happens on whatever thread invokes
        // onResult.
        headsetLoopbackTest = api.executeHeadsetLoopbackTest(object : TestListener {
            override fun onResult(data: Any?) {
                // The outcome is read from either PeripheralData or Peripheral; any other payload,
                // including null, is recorded as UNTESTED.
                val result = when (data) {
                    is PeripheralData -> data.testResult.result
                    is Peripheral -> data.testResult.result
                    else -> TestResult.Result.UNTESTED
                }
                viewModelScope.launch(Dispatchers.Main) {
                    onEnd()
                }
                state.value = state.value.copy(headsetLoopbackResult = result)
            }

            override fun onExecutionCompletedWaitingForUserConfirmation(data: Any?) {
                // A payload that is not a ManualTestStatus is passed on as null, which
                // reportStatus would turn into FAIL with UNKNOWN_ERROR.
                val status = data as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(status)
                }
            }
        })
    }

    fun startMicHeadsetLoopbackTest(
        onStart: () -> Unit,
        onEnd: () -> Unit,
        onManualIntervention: (ManualTestStatus?) -> Unit
    ) {
        if (micHeadsetLoopbackTest != null) return
        onStart()
        // Same flow as the headset loopback test, writing micHeadsetLoopbackResult instead.
        micHeadsetLoopbackTest = api.executeMicHeadsetLoopbackTest(object : TestListener {
            override fun onResult(data: Any?) {
                val result = when (data) {
                    is PeripheralData -> data.testResult.result
                    is Peripheral -> data.testResult.result
                    else -> TestResult.Result.UNTESTED
                }
                viewModelScope.launch(Dispatchers.Main) {
                    onEnd()
                }
                state.value = state.value.copy(micHeadsetLoopbackResult = result)
            }

            override fun onExecutionCompletedWaitingForUserConfirmation(data: Any?) {
                val status = data as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(status)
                }
            }
        })
    }

    /**
     * Unlike the loopback tests, there is no onEnd callback, so the UI learns of completion only
     * through receiverTestResult in state.
     */
    fun startReceiverTest(onStart: () -> Unit, onManualIntervention: (ManualTestStatus?) -> Unit) {
        if (receiverTest != null) return
        onStart()
        receiverTest = api.executeReceiverTest(object : TestListener {
            override fun onExecutionCompletedWaitingForUserConfirmation(data: Any?) {
                val status = data as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(status)
                }
            }

            override fun onResult(data: Any?) {
                val result = when (data) {
                    is PeripheralData -> data.testResult.result
                    is Peripheral -> data.testResult.result
                    else -> TestResult.Result.UNTESTED
                }
                state.value = state.value.copy(receiverTestResult = result)
            }
        })
    }

    /**
     * Same flow as startReceiverTest, writing speakerTestResult.
     */
    fun startSpeakerTest(onStart: () -> Unit, onManualIntervention: (ManualTestStatus?) -> Unit) {
        if (speakerTest != null) return
        onStart()
        speakerTest = api.executeSpeakerTest(object : TestListener {
            override fun onExecutionCompletedWaitingForUserConfirmation(data: Any?) {
                val status = data as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(status)
                }
            }

            override fun onResult(data: Any?) {
                val result = when (data) {
                    is PeripheralData -> data.testResult.result
                    is Peripheral -> data.testResult.result
                    else -> TestResult.Result.UNTESTED
                }
                state.value = state.value.copy(speakerTestResult = result)
            }
        })
    }

    fun getCurrentTest(): Peripheral.Type? {
        return state.value.currentTest
    }

    /**
     * Clearing the handle is what lets the matching start method run again. Types outside the four
     * audio checks are ignored.
     */
    fun resetTest(type: Peripheral.Type) {
        when (type) {
            Peripheral.Type.SPEAKER -> {
                speakerTest = null
                state.value = state.value.copy(speakerTestResult = null)
            }

            Peripheral.Type.RECEIVER -> {
                receiverTest = null
                state.value = state.value.copy(receiverTestResult = null)
            }

            Peripheral.Type.HEADSET_LOOPBACK -> {
                headsetLoopbackTest = null
                state.value = state.value.copy(headsetLoopbackResult = null)
            }

            Peripheral.Type.MIC_HEADSET_LOOPBACK -> {
                micHeadsetLoopbackTest = null
                state.value = state.value.copy(micHeadsetLoopbackResult = null)
            }

            else -> {}
        }
    }

    /**
     * Emits a copy so collectors see the change, unlike the in-place write in init.
     */
    fun setCurrentTest(test: Peripheral.Type) {
        state.value = state.value.copy(currentTest = test)
    }
}
