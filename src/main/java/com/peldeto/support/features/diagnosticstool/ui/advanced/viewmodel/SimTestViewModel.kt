/*
 * Runs the pixel color test through executePixelColorTest and exposes two LiveData values:
 * resultLiveData with the outcome and pixelState with a step counter that advanceTestStep moves
 * forward. startTest needs an Activity and launches the test once, keeping the PeripheralTest
 * handle. finishTest closes that test with a result and error code derived from the manual status.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import callback.TestListener
import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.diagnostic.DiagnosticApis
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import com.peldeto.support.features.diagnosticstool.model.PixelColorsTestState
import diagnostic.peripheral.PeripheralTest

class SimTestViewModel(api: DiagnosticApis) : ApiViewModel(api) {
    private val diagnosticApis = api
    private var peripheralTest: PeripheralTest? = null

    val pixelState = MutableLiveData<PixelColorsTestState>()
    val resultLiveData = MutableLiveData<TestResult.Result?>()

    init {
        // Set synchronously rather than posted, so pixelState.value is non-null as soon as the
        // constructor returns.
        pixelState.value = PixelColorsTestState()
    }

    fun finishTest(manualTestStatus: ManualTestStatus?) {
        // EXECUTION_COMPLETE maps to PASS, EXECUTION_TIMEOUT to FAIL with TIMEOUT_ERROR, and null
        // or any other status to FAIL with UNKNOWN_ERROR. Nothing happens if no test was started.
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

    fun startTest(activity: Activity?) {
        if (activity == null) {
            return
        }

        // peripheralTest is never reset in this class, so after the first launch every later call
        // returns here.
        if (peripheralTest != null) {
            return
        }
        peripheralTest =
            diagnosticApis.executePixelColorTest(
                activity,
                object : TestListener {
                    override fun onExecutionCompletedWaitingForUserConfirmation(status: Any?) {
                        if (status is ManualTestStatus) {
                        }
                    }

                    override fun onResult(result: Any?) {
                        val resultValue = when (result) {
                            is PeripheralData -> result.testResult.result
                            is Peripheral -> result.testResult.result
                            else -> TestResult.Result.UNTESTED
                        }

                        // UNTESTED, including a payload that is neither PeripheralData nor
                        // Peripheral, is posted as null.
                        if (resultValue != TestResult.Result.UNTESTED) {
                            resultLiveData.postValue(resultValue)
                        } else {
                            resultLiveData.postValue(null)
                        }
                    }
                }
            )
    }

    fun advanceTestStep() {
        // Increments the held object in place and posts the same instance again, and LiveData
        // still notifies observers even though the reference is unchanged; for example, testStep 2
        // becomes 3. With no value held, a fresh state is incremented from its default step.
        val pxState = pixelState.value?: PixelColorsTestState()
        pxState.testStep += 1
        pixelState.postValue(pxState)
    }
}
