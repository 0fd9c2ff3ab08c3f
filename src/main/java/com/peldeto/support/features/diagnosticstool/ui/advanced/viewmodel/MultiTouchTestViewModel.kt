/*
 * Runs the multitouch peripheral test and reports its outcome through resultLiveData. startTest
 * launches the test once and keeps the returned PeripheralTest handle, and the listener turns each
 * result into a Result. finishManualTest then closes that test with a result and error code chosen
 * from the manual status; on a user skip it records UNTESTED and drops the handle.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import callback.TestListener
import androidx.lifecycle.MutableLiveData
import app.diagnostic.DiagnosticApis
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import diagnostic.peripheral.PeripheralTest

class MultiTouchTestViewModel(api: DiagnosticApis) : ApiViewModel(api) {
    private val diagnosticApis = api
    private var peripheralTest: PeripheralTest? = null

    val resultLiveData = MutableLiveData<TestResult.Result?>()

    fun finishManualTest(manualTestStatus: ManualTestStatus?, userBUttonSkip: Boolean = false) {
        // A skip finishes the test only when no result has been posted yet, and the status
        // argument is ignored. It then clears peripheralTest so a later startTest can launch
        // again.
        if (userBUttonSkip) {
            if (resultLiveData.value == null) {
                peripheralTest?.let {
                    it.finishTestResult(TestResult.Result.UNTESTED, HmdDiagnosticLibErrorCode.NO_ERROR)
                }
            }
            peripheralTest = null
            return
        }
        // On this path peripheralTest stays set, so startTest keeps returning early until a skip
        // clears it. A null status, or any status other than the two named, falls to the
        // UNKNOWN_ERROR branch.
        when(manualTestStatus) {
            ManualTestStatus.EXECUTION_COMPLETE -> {
                peripheralTest?.let {
                    it.finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR)
                }
            }

            ManualTestStatus.EXECUTION_TIMEOUT -> {
                peripheralTest?.let {
                    it.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.TIMEOUT_ERROR)
                }
            }
            else -> {
                peripheralTest?.let {
                    it.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.UNKNOWN_ERROR)
                }
            }
        }
    }

    fun startTest() {
        // Only one test runs per handle, so a call made while peripheralTest is set does nothing.
        if (peripheralTest != null) {
            return
        }
        // postValue delivers on the main thread later, so observers see the cleared value only
        // after that dispatch.
        resultLiveData.postValue(null)
        peripheralTest =
            diagnosticApis.executeMultitouchTest(
                object : TestListener {
                    override fun onExecutionCompletedWaitingForUserConfirmation(status: Any?) {
                    }

                    override fun onResult(result: Any?) {
                        val resultValue = when (result) {
                            is PeripheralData -> result.testResult.result
                            is Peripheral -> result.testResult.result
                            else -> TestResult.Result.UNTESTED
                        }

                        // Observers get null both for UNTESTED and for a payload that is neither
                        // PeripheralData nor Peripheral.
                        if (resultValue != TestResult.Result.UNTESTED) {
                            resultLiveData.postValue(resultValue)
                        } else {
                            resultLiveData.postValue(null)
                        }
                    }
                }
            )
    }
}
