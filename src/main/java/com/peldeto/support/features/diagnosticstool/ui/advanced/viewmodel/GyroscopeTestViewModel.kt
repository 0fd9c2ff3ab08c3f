/*
 * Runs a gyroscope calibration test through DiagnosticApis and exposes its outcome to the UI. The
 * handle from executeGyroscopeCalibrationTest is kept in callback until reset or a
 * dontReportResult call clears it, blocking overlapping runs. Listener results land in
 * resultLiveData, with UNTESTED or unknown payloads as null. A confirmation request is passed to
 * the caller on the main dispatcher. handleResult and reportStatus then finish the test on the
 * held handle.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import callback.TestListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.diagnostic.DiagnosticApis
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import diagnostic.peripheral.PeripheralTest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GyroscopeTestViewModel(api: DiagnosticApis) : ApiViewModel(api) {

    private val api: DiagnosticApis = api
    val resultLiveData = MutableLiveData<TestResult.Result?>()
    private var callback: PeripheralTest? = null

    fun executeGyroscopeCalibrationTest(
        onManualIntervention: (ManualTestStatus?) -> Unit
    ) {
        // Returns early while a run's handle is held; a PASS or FAIL report does not clear it.
        if (callback != null) return

        callback = api.executeGyroscopeCalibrationTest(object : TestListener {
            override fun onExecutionCompletedWaitingForUserConfirmation(data: Any?) {
                val status = data as? ManualTestStatus
                // viewModelScope keeps the lambda on the main thread and skips it after the
                // ViewModel is cleared.
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(status)
                }
            }

            override fun onResult(result: Any?) {
                // For example, a Peripheral whose result is FAIL posts FAIL; an unrecognised or
                // null payload posts null.
                val res = when (result) {
                    is PeripheralData -> result.testResult.result
                    is Peripheral -> result.testResult.result
                    else -> TestResult.Result.UNTESTED
                }

                if (res != TestResult.Result.UNTESTED) {
                    resultLiveData.postValue(res)
                } else {
                    resultLiveData.postValue(null)
                }
            }
        })
    }

    /**
     * Maps PASS to EXECUTION_COMPLETE and FAIL to EXECUTION_TIMEOUT; anything else releases the
     * handle without a PASS or FAIL report.
     */
    fun handleResult(res: TestResult.Result?) {
        when (res) {
            TestResult.Result.PASS -> reportStatus(ManualTestStatus.EXECUTION_COMPLETE)
            TestResult.Result.FAIL -> reportStatus(ManualTestStatus.EXECUTION_TIMEOUT)
            else -> reportStatus(null, true)
        }
    }

    fun reportStatus(
        manualTestStatus: ManualTestStatus?,
        dontReportResult: Boolean = false,
    ) {
        if (dontReportResult) {
            // The UNTESTED report goes out only if no result is held; a pending postValue may not
            // be visible yet.
            if (resultLiveData.value == null) {
                callback?.finishTestResult(
                    TestResult.Result.UNTESTED, HmdDiagnosticLibErrorCode.NO_ERROR
                )
            }
            callback = null
            return
        }

        when (manualTestStatus) {
            ManualTestStatus.EXECUTION_COMPLETE -> {
                callback?.finishTestResult(
                    TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR
                )
            }

            ManualTestStatus.EXECUTION_TIMEOUT -> {
                callback?.finishTestResult(
                    TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.TIMEOUT_ERROR
                )
            }

            else -> {
                callback?.finishTestResult(
                    TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.UNKNOWN_ERROR
                )
            }
        }
    }

    /**
     * Drops the handle and clears the result so another run can start.
     */
    fun reset() {
        callback = null
        resultLiveData.postValue(null)
    }
}
