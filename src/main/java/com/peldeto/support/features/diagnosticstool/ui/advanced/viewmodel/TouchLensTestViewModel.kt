/*
 * Runs the touch-lens test through DiagnosticApis and publishes its outcome in resultData, with
 * null standing for an untested or unrecognized result. The returned PeripheralTest is kept as
 * listener so reportStatus can pass the user's verdict to finishTestResult. A new test starts only
 * while no listener is held, and reset clears it.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import android.app.Activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import callback.TestListener
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.model.TestResult.Result
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData

import app.diagnostic.DiagnosticApis

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import diagnostic.peripheral.PeripheralTest

class TouchLensTestViewModel(api : DiagnosticApis) : ApiViewModel(api) {
    private val api : DiagnosticApis = api
    private var listener: PeripheralTest? = null
    val resultData = MutableLiveData<TestResult.Result?>()

    /**
     * Only EXECUTION_COMPLETE yields PASS; EXECUTION_TIMEOUT yields FAIL with TIMEOUT_ERROR, and
     * every other status, null included, FAIL with UNKNOWN_ERROR.
     */
    fun reportStatus(status: ManualTestStatus?, cancel: Boolean = false) {
        when (status) {
            ManualTestStatus.EXECUTION_COMPLETE -> listener?.finishTestResult(Result.PASS,
                HmdDiagnosticLibErrorCode.NO_ERROR
            )

            ManualTestStatus.EXECUTION_TIMEOUT -> listener?.finishTestResult(Result.FAIL,
                HmdDiagnosticLibErrorCode.TIMEOUT_ERROR
            )

            else -> listener?.finishTestResult(Result.FAIL,
                HmdDiagnosticLibErrorCode.UNKNOWN_ERROR
            )
        }
    }

    fun executeTouchLensTest(
        activity: Activity?,
        onTestTimeout: () -> Unit,
    ) {
        // Returns without calling cancelTask or starting anything when there is no activity or a
        // test is already held.
        if (activity ==null) return
        if (listener != null) return

        api.cancelTask(30000L)
        listener = api.executeTouchLensTest(
            activity,
            object : TestListener {
                override fun onResult(peripheralInfo: Any?) {
                    api.cancelTask(15000L)
                    // Starts as UNTESTED, so payloads that are neither PeripheralData nor
                    // Peripheral publish null.
                    var resultLens: Result = Result.UNTESTED
                    if (peripheralInfo is PeripheralData) {
                        resultLens = peripheralInfo.testResult.result
                    } else if (peripheralInfo is Peripheral) {
                        resultLens = peripheralInfo.testResult.result
                    }
                    if (resultLens != Result.UNTESTED) {
                        resultData.postValue(resultLens)
                    } else {
                        resultData.postValue(null)
                    }
                }

                override fun onExecutionCompletedWaitingForUserConfirmation(peripheralInfo: Any?) {
                    api.cancelTask(15000L)
                    // The payload is ignored; the caller's lambda runs on the main thread while
                    // the view model is alive.
                    viewModelScope.launch(Dispatchers.Main) {
                        onTestTimeout()
                    }
                }
            }
        )
    }

    /**
     * Clears the handle and the published result without notifying the test.
     */
    fun reset() {
        listener = null
        resultData.postValue(null)
    }
}
