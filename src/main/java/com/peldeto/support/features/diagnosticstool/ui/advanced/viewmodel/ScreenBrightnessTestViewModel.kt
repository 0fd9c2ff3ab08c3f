/*
 * Runs the brightness test through DiagnosticApis and relays its callbacks to the UI: progress as
 * a fraction in progressData, the final result in resultData, and confirmation prompts to a
 * caller-supplied lambda on the main thread. The PeripheralTest handle returned at start is kept
 * as listener. The UI later answers through onTestResult or reportStatus, which pass a verdict to
 * finishTestResult on that handle. Starting is refused while a handle is held, so a new run needs
 * reset or a cancelling report first.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import android.app.Activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import callback.ManualInterventionCallback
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

class ScreenBrightnessTestViewModel(api: DiagnosticApis) : ApiViewModel(api) {
    private val api : DiagnosticApis = api
    private var listener: PeripheralTest? = null
    /**
     * Set when a retry is requested, either in a status report or in a confirmation callback.
     */
    var retryRequested = false
    val resultData = MutableLiveData<TestResult.Result?>()
    val progressData = MutableLiveData<Double>()

    /**
     * Divisor for progress: a reported value of 125 gives 0.5, and 250 gives 1.0.
     */
    private val maxBrightness = 250

    fun reportStatus(
        status: ManualTestStatus?,
        cancel: Boolean = false,
    ) {
        // Cancelling reports UNTESTED only if no result has been published yet, then drops the
        // handle so later reports do nothing and a new test may start.
        if (cancel) {
            if (resultData.value == null) {
                listener?.finishTestResult(
                    Result.UNTESTED,
                    HmdDiagnosticLibErrorCode.NO_ERROR
                )
            }
            listener = null
            return
        }
        // Calls go through listener?., so they do nothing once the handle is cleared; a null
        // status without cancel lands in the else branch as FAIL with UNKNOWN_ERROR.
        when (status) {
            ManualTestStatus.EXECUTION_COMPLETE -> listener?.finishTestResult(
                Result.PASS,
                HmdDiagnosticLibErrorCode.NO_ERROR
            )

            ManualTestStatus.EXECUTION_RETRY -> {
                retryRequested = true
                listener?.finishTestResult(
                    Result.UNTESTED,
                    HmdDiagnosticLibErrorCode.NO_ERROR
                )
            }

            ManualTestStatus.EXECUTION_TIMEOUT -> listener?.finishTestResult(
                Result.FAIL,
                HmdDiagnosticLibErrorCode.TIMEOUT_ERROR
            )

            else -> listener?.finishTestResult(
                Result.FAIL,
                HmdDiagnosticLibErrorCode.UNKNOWN_ERROR
            )
        }
    }

    fun executeBrightnessTest(activity: Activity, onManualIntervention: (ManualTestStatus?) -> Unit) {
        // One test at a time: a second call is ignored until reset or a cancelling report clears
        // listener.
        if (listener != null) return
        listener =
            api.executeBrightnessTest(activity, object : ManualInterventionCallback {
                override fun onExecutionCompletedWaitingForUserConfirmation(result: kotlin.Any?) {
                    // A payload that is not a ManualTestStatus reaches the lambda as null.
                    val state: ManualTestStatus? = result as? ManualTestStatus
                    if (result == ManualTestStatus.EXECUTION_RETRY) {
                        retryRequested = true
                    }
                    // viewModelScope moves the UI callback to the main thread, and the launch is
                    // dropped once the view model is cleared.
                    viewModelScope.launch(Dispatchers.Main) {
                        onManualIntervention(state)
                    }
                }

                override fun onResult(result: kotlin.Any?) {
                    var state: Result = Result.UNTESTED
                    if (result is PeripheralData) {
                        state = result.testResult.result
                    } else if (result is Peripheral) {
                        state = result.testResult.result
                    }
                    // UNTESTED and unknown payload types both publish null, so observers see a
                    // value only for a real verdict.
                    if (state != Result.UNTESTED) {
                        resultData.postValue(
                            state
                        )
                    } else {
                        resultData.postValue(null)
                    }
                }

                override fun onProgress(current: kotlin.Any?, total: kotlin.Any?) {
                    // Non-Int progress values are ignored.
                    if (current is Int) {
                        val progress = current.toDouble() / maxBrightness
                        progressData.postValue(progress)
                    }
                }
            })
    }

    fun onTestResult(result: Result?) {
        // PASS is reported as EXECUTION_COMPLETE, giving PASS with NO_ERROR; FAIL is reported as
        // EXECUTION_TIMEOUT, giving FAIL with TIMEOUT_ERROR; null or UNTESTED take the cancel
        // path.
        when (result) {
            Result.PASS ->
                reportStatus(ManualTestStatus.EXECUTION_COMPLETE)

            Result.FAIL ->
                reportStatus(ManualTestStatus.EXECUTION_TIMEOUT)

            else ->
                // test was canceled, task is cleared
                reportStatus(status = null, cancel = true)
        }
    }

    /**
     * Clears the published result and the handle without notifying the test.
     */
    fun reset() {
        resultData.postValue(null)
        listener = null
    }
}
