/*
 * Runs the main and selfie camera tests through DiagnosticApis and keeps each camera's result in a
 * StateFlow of CameraTestState. An init method starts a test and stores the PeripheralTest it
 * returns. The test's listener sends a waiting-for-confirmation status to the caller's callback
 * and writes final results into state through the update methods. The caller then passes that
 * status to finishTest, which closes the stored test with a result and error code. A test must be
 * initialised before finishTest can reach it.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.diagnostic.DiagnosticApis
import callback.TestListener
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import diagnostic.peripheral.CameraTest
import diagnostic.peripheral.PeripheralTest
import com.peldeto.support.features.diagnosticstool.model.CameraTestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CameraTestViewModel (api: DiagnosticApis) : ApiViewModel(api) {
    private val api=api
    /**
     * Holds the current test type and each camera's result; every write except the one in init
     * assigns a new copy, so collectors see each change.
     */
    val state: MutableStateFlow<CameraTestState> =
        MutableStateFlow(CameraTestState())

    var mainCameraTest: PeripheralTest? = null
        private set
    var selfieCameraTest: PeripheralTest? = null
        private set

    init {
        // Sets the field on the initial state object instead of emitting a copy, so the flow
        // starts with MAIN_CAMERA as the current test.
        state.value.currentTest = Peripheral.Type.MAIN_CAMERA
    }

    fun updateMainCameraResult(result: TestResult.Result) {
        this.state.value = this.state.value.copy(mainCameraResult = result)
    }

    fun updateSelfieCameraResult(result: TestResult.Result) {
        this.state.value = this.state.value.copy(selfieCameraResult = result)
    }

    /**
     * Returns without doing anything if the type is not a camera or that camera's test was never
     * initialised. EXECUTION_COMPLETE maps to PASS with NO_ERROR and EXECUTION_TIMEOUT maps to
     * FAIL with TIMEOUT_ERROR. Anything else, including null, maps to FAIL with UNKNOWN_ERROR.
     */
    fun finishTest(type: Peripheral.Type, status: ManualTestStatus?) {
        val test = when (type) {
            Peripheral.Type.MAIN_CAMERA -> mainCameraTest
            Peripheral.Type.SELFIE_CAMERA -> selfieCameraTest
            else -> null
        } ?: return

        when (status) {
            ManualTestStatus.EXECUTION_COMPLETE -> {
                test.finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR)
            }
            ManualTestStatus.EXECUTION_TIMEOUT  -> {
                test.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.TIMEOUT_ERROR)
            }
            else -> {
                test.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.UNKNOWN_ERROR)
            }
        }
    }

    fun initMainCameraTest(fragment: Fragment?, onManualIntervention: (ManualTestStatus?) -> Unit) {
        val test = api.initMainCameraTest(fragment, object:
            TestListener {
            override fun onExecutionCompletedWaitingForUserConfirmation(result: Any?) {
                // A result that is not a ManualTestStatus becomes null, and finishTest treats null
                // as an unknown failure.
                val manualTestStatus =
                    result as? ManualTestStatus
                // The callback is launched on the main dispatcher inside viewModelScope, so it
                // does not run once that scope is cancelled.
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(manualTestStatus)
                }
            }

            override fun onResult(result: Any?) {

                // Both PeripheralData and Peripheral carry a testResult, and any other value, null
                // included, is recorded as UNTESTED.
                val testResult = when (result) {
                    is PeripheralData -> result.testResult.result
                    is Peripheral -> result.testResult.result
                    else -> TestResult.Result.UNTESTED
                }
                updateMainCameraResult(testResult)
            }
        })
        // Storing the handle is what lets finishTest reach this test; the result launcher is set
        // only when the handle is a CameraTest.
        mainCameraTest = test
        (test as? CameraTest)?.setResultLauncher()
    }

    /**
     * Same flow as initMainCameraTest, but writes to the selfie handle and the selfie result.
     */
    fun initSelfieCameraTest(fragment: Fragment?, onManualIntervention: (ManualTestStatus?) -> Unit) {
        val test = api.initSelfieCameraTest(fragment, object:
            TestListener {
            override fun onExecutionCompletedWaitingForUserConfirmation(result: Any?) {
                val manualTestStatus =
                    result as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(manualTestStatus)
                }
            }

            override fun onResult(result: Any?) {

                val testResult = when (result) {
                    is PeripheralData -> result.testResult.result
                    is Peripheral -> result.testResult.result
                    else -> TestResult.Result.UNTESTED
                }
                updateSelfieCameraResult(testResult)
            }
        })
        selfieCameraTest = test
        (test as? CameraTest)?.setResultLauncher()
    }

    fun setCurrentTest(test : Peripheral.Type){
        state.value =state.value.copy( currentTest = test)

    }

}
