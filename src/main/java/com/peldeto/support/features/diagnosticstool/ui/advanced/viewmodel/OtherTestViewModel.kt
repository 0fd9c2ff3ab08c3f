/*
 * Runs the flashlight and vibrator manual tests and publishes their results through a state flow,
 * with a countdown in a second flow. Starting a test stores the handle returned by the API and
 * starts a five-second countdown. The listener passes the confirmation prompt to the caller on the
 * main dispatcher; on result it stops the countdown and writes the result into state. The caller
 * then reports the user's answer through reportTestStatus, which finishes the stored handle. A
 * test cannot start again until resetTest clears its handle.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import callback.TestListener
import androidx.lifecycle.viewModelScope
import app.diagnostic.DiagnosticApis
import diagnostic.peripheral.PeripheralTest
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import com.peldeto.support.features.diagnosticstool.model.OtherTestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class OtherTestViewModel(private val api: DiagnosticApis) : ApiViewModel(api) {
    private val stateFlow = MutableStateFlow(OtherTestState())
    val state: MutableStateFlow<OtherTestState>
        get() = stateFlow

    /**
     * -1 means no countdown is running; startTimer sets it to the total and cancelTimer puts -1
     * back.
     */
    private val remainingMillisFlow = MutableStateFlow(-1L)
    val remainingMillis: MutableStateFlow<Long>
        get() = remainingMillisFlow

    private var timerJob: Job? = null

    // Counts remainingMillis down by intervalMillis until it reaches zero.
    private fun startTimer(
        totalMillis: Long = 5000L,
        intervalMillis: Long = 1000L,
    ) {
        remainingMillisFlow.value = totalMillis

        // Cancels any earlier countdown so two loops never decrement the same value.
        timerJob?.cancel()
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                // With the defaults the value goes 5000, 4000, and so on down to 0 after five
                // one-second delays, and the loop ends at the next check; it stays at 0, not -1.
                if (remainingMillisFlow.value <= 0L) {
                    timerJob?.cancel()
                    return@launch
                }
                delay(intervalMillis)
                remainingMillisFlow.value -= intervalMillis
            }
        }
    }

    private fun cancelTimer() {
        timerJob?.cancel()
        remainingMillisFlow.value = -1L
    }

    /**
     * Non-null from the start of a test until resetTest; the execute methods use these handles to
     * refuse a second run.
     */
    private var vibrationTest: PeripheralTest? = null
    private var flashTest: PeripheralTest? = null

    fun reportTestStatus(type: Peripheral.Type?, status: ManualTestStatus?) {
        // Null or any other type gives no handle, so the finish call below does nothing.
        val testPeripheral = when (type) {
            Peripheral.Type.FLASH_LIGHT -> flashTest
            Peripheral.Type.VIBRATOR -> vibrationTest
            else -> null
        }

        // Only EXECUTION_COMPLETE passes; a timeout fails with TIMEOUT_ERROR, and any other
        // status, including null, fails with UNKNOWN_ERROR.
        when (status) {
            ManualTestStatus.EXECUTION_COMPLETE ->
                testPeripheral?.finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR)
            ManualTestStatus.EXECUTION_TIMEOUT ->
                testPeripheral?.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.TIMEOUT_ERROR)
            else ->
                testPeripheral?.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.UNKNOWN_ERROR)
        }
    }

    fun executeFlashTest(onManualIntervention: (ManualTestStatus?) -> Unit) {
        // While a handle is still held, neither the timer nor the API call is started again.
        if (flashTest != null) return

        startTimer()
        flashTest = api.executeFlashLightTest(object : TestListener {
            override fun onExecutionCompletedWaitingForUserConfirmation(arg: Any) {
                // An argument that is not a ManualTestStatus becomes null and is still passed on.
                val status = arg as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(status)
                }
            }

            override fun onResult(arg: Any) {
                cancelTimer()
                // The result can come from PeripheralData or Peripheral; anything else is recorded
                // as UNTESTED.
                val result = when (arg) {
                    is PeripheralData -> arg.testResult.result
                    is Peripheral -> arg.testResult.result
                    else -> TestResult.Result.UNTESTED
                }

                // copy keeps vibrationResult and currentTest unchanged.
                stateFlow.value = stateFlow.value.copy(flashResult = result)
            }
        })
    }

    /**
     * Same flow as executeFlashTest, but it writes vibrationResult; both tests share the one
     * timer.
     */
    fun executeVibrationTest(onManualIntervention: (ManualTestStatus?) -> Unit) {
        if (vibrationTest != null) return

        startTimer()
        vibrationTest = api.executeVibratorTest(object : TestListener {
            override fun onExecutionCompletedWaitingForUserConfirmation(arg: Any) {
                val status = arg as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(status)
                }
            }

            override fun onResult(arg: Any) {
                cancelTimer()
                val result = when (arg) {
                    is PeripheralData -> arg.testResult.result
                    is Peripheral -> arg.testResult.result
                    else -> TestResult.Result.UNTESTED
                }

                stateFlow.value = stateFlow.value.copy(vibrationResult = result)
            }
        })
    }

    /**
     * Only the handle is dropped; the result already stored in state remains.
     */
    fun resetTest(type: Peripheral.Type) {
        when (type) {
            Peripheral.Type.FLASH_LIGHT -> flashTest = null
            Peripheral.Type.VIBRATOR -> vibrationTest = null
            else -> {}
        }
    }
    fun setTestType(test: Peripheral.Type) {
        stateFlow.value = stateFlow.value.copy(
            currentTest = test
        )
    }

    init {
        // Makes the flashlight test the first one selected.
        stateFlow.value = OtherTestState(currentTest = Peripheral.Type.FLASH_LIGHT)
    }
}
