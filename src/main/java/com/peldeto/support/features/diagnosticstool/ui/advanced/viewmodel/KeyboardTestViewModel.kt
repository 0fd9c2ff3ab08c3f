/*
 * Runs a hardware-key test through the diagnostic API and shows its progress to the UI.
 * executeKeyboardTest starts one run and keeps the returned PeripheralTest handle. Key events then
 * mark volume up, volume down and power as pressed in a state flow, and the final outcome arrives
 * in resultLiveData. The UI afterwards calls reportResult to tell the handle how the run ended.
 * resetState, or reportResult with reset, clears the handle so that a new run can start.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.diagnostic.DiagnosticApis
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HardwareKeys
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import com.peldeto.support.features.diagnosticstool.model.KeyboardTestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import callback.HardwareKeyListener
import diagnostic.peripheral.PeripheralTest

class KeyboardTestViewModel(private val api: DiagnosticApis) : ApiViewModel(api) {

    /**
     * Non-null while a run is active, which makes executeKeyboardTest return early instead of
     * starting a second run.
     */
    private var testCallback: PeripheralTest? = null
    private val _keyboardState = MutableStateFlow(KeyboardTestState())
    val keyboardState: MutableStateFlow<KeyboardTestState>
        get() = _keyboardState

    private val _resultLiveData = MutableLiveData<TestResult.Result?>()
    val resultLiveData: MutableLiveData<TestResult.Result?>
        get() = _resultLiveData

    init {
        _keyboardState.value.currentKeyboardStep = 0
    }

    fun executeKeyboardTest(onManualIntervention: (ManualTestStatus?) -> Unit) {
        // A test is already running
        if (testCallback != null) {
            return
        }
        // Clears any earlier outcome so observers only see this run's result.
        resultLiveData.postValue(null)
        api.cancelTask(30000L)
        testCallback = api.executeKeyboardTest(object : HardwareKeyListener {

            override fun onHardwareKey(keys: HardwareKeys?) {
                this@KeyboardTestViewModel.onHardwareKey(keys)
            }

            override fun onExecutionCompletedWaitingForUserConfirmation(status: Any?) {
                api.cancelTask(15000L)
                viewModelScope.launch(Dispatchers.Main) {
                    // A status of any other type reaches the callback as null; it is launched on
                    // Main so the UI callback runs on the main thread.
                    onManualIntervention(status as? ManualTestStatus)
                }
            }

            override fun onResult(result: Any?) {
                api.cancelTask(15000L)
                // Both PeripheralData and Peripheral carry a testResult, and any other payload,
                // null included, counts as UNTESTED.
                val testResult = when (result) {
                    is PeripheralData -> result.testResult.result
                    is Peripheral -> result.testResult.result
                    else -> {
                        TestResult.Result.UNTESTED
                    }
                }

                // UNTESTED is posted as null, so observers cannot tell an untested run from one
                // with no result yet.
                if (testResult != TestResult.Result.UNTESTED) {
                    resultLiveData.postValue(testResult)
                } else {
                    resultLiveData.postValue(null)
                }
            }
        })
    }

    /**
     * Null and other keys are ignored. Flags are only ever set to true here, and only a fresh
     * KeyboardTestState clears them.
     */
    fun onHardwareKey(keys: HardwareKeys?) {
        when (keys) {
            HardwareKeys.VOLUME_UP -> _keyboardState.update { it.copy(volumeUpPressed = true) }
            HardwareKeys.VOLUME_DOWN -> _keyboardState.update { it.copy(volumeDownPressed = true) }
            HardwareKeys.POWER_BUTTON -> _keyboardState.update { it.copy(powerButtonPressed = true) }
            else -> {}
        }
    }

    fun setKeyboardStep(step: Int) {
        _keyboardState.value = _keyboardState.value.copy(currentKeyboardStep = step)
    }

    fun resetState() {
        // Drops the handle without calling finishTestResult, so executeKeyboardTest can start
        // again.
        testCallback = null
        _keyboardState.value = KeyboardTestState()
    }

    /**
     * With reset, the run is finished as UNTESTED only when no result is held, then the handle and
     * state are cleared. Without reset, complete gives PASS, timeout gives FAIL with
     * TIMEOUT_ERROR, retry gives UNTESTED, and any other status or null gives FAIL with
     * UNKNOWN_ERROR. In that case the handle is kept.
     */
    fun reportResult(manualTestStatus: ManualTestStatus?, reset: Boolean = false) {
        if (reset) {
            if (resultLiveData.value == null) {
                testCallback?.finishTestResult(TestResult.Result.UNTESTED, HmdDiagnosticLibErrorCode.NO_ERROR)
            }
            testCallback = null
            _keyboardState.value = KeyboardTestState()
        } else {
            if (manualTestStatus != null) {
                when (manualTestStatus) {
                    ManualTestStatus.EXECUTION_COMPLETE -> testCallback?.finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR)
                    ManualTestStatus.EXECUTION_TIMEOUT -> testCallback?.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.TIMEOUT_ERROR)
                    ManualTestStatus.EXECUTION_RETRY -> testCallback?.finishTestResult(TestResult.Result.UNTESTED, HmdDiagnosticLibErrorCode.NO_ERROR)
                    else -> testCallback?.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.UNKNOWN_ERROR)
                }
            } else {
                testCallback?.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.UNKNOWN_ERROR)
            }
        }
    }
}
