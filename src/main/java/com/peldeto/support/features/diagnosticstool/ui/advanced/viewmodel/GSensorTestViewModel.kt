/*
 * Runs one g-sensor test through DiagnosticApis and turns its listener callbacks into UI state.
 * executeGSensorTest starts the test and keeps the returned PeripheralTest handle in callback. A
 * final result is posted to resultLiveData, and a waiting-for-confirmation event goes to the
 * caller's lambda on the main dispatcher. handleResult maps the observed value into reportStatus,
 * which finishes the test on the held handle. Only reset or a dontReportResult call clears the
 * handle so a new run can start.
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

class GSensorTestViewModel(api: DiagnosticApis) : ApiViewModel(api) {

    private val api: DiagnosticApis = api
    val resultLiveData = MutableLiveData<TestResult.Result?>()
    private var callback: PeripheralTest? = null

    fun executeGSensorTest(
        onManualIntervention: (ManualTestStatus?) -> Unit
    ) {
        // A second call is ignored while a handle is held; reporting PASS or FAIL through
        // reportStatus keeps the handle, so reset is needed before rerunning.
        if (callback != null) return

        // cancelTask is called with 10000 before starting and with 15000 in both listener
        // callbacks.
        api.cancelTask(10000)
        callback = api.executeGSensorTest(object : TestListener {
            override fun onExecutionCompletedWaitingForUserConfirmation(data: Any?) {
                api.cancelTask(15000)
                val status = data as? ManualTestStatus
                // Posted into viewModelScope, so the lambda runs on the main thread and is not run
                // once the ViewModel is cleared.
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(status)
                }
            }

            override fun onResult(result: Any?) {
                api.cancelTask(15000)

                // A PeripheralData carrying PASS posts PASS; any other type, such as null, becomes
                // UNTESTED and posts null.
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
     * PASS finishes as PASS/NO_ERROR, FAIL as FAIL/TIMEOUT_ERROR, and null or UNTESTED only drops
     * the handle.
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
            // UNTESTED is reported only when no result is held; postValue updates value
            // asynchronously, so a just-posted result may not be seen here yet.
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
     * Clears the handle without finishing the test on it.
     */
    fun reset() {
        callback = null
        resultLiveData.postValue(null)
    }
}
