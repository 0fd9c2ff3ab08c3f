/*
 * Connects a battery diagnostic API run to LiveData for the UI. `executeBatteryTest` keeps the
 * `PeripheralTest` handle returned by the API and refuses to start again while a handle is held.
 * Listener callbacks post battery info and the mapped result, and they forward the
 * user-confirmation prompt to the caller on the main dispatcher. The UI feeds the result back
 * through `handleResult`, which calls `reportResult` to finish the test on the held handle;
 * `reset` clears both LiveData values and drops the handle.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.diagnostic.DiagnosticApis
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import diagnostic.info.BatteryInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import callback.InfoListener
import diagnostic.peripheral.PeripheralTest

class BatteryTestViewModel(private val api: DiagnosticApis) : ApiViewModel(api) {
    /**
     * A non-null handle marks a run in progress.
     */
    private var callback: PeripheralTest? = null

    val resultLiveData = MutableLiveData<TestResult.Result?>()
    val interventionLiveData = MutableLiveData<BatteryInfo?>()

    fun reportResult(status: ManualTestStatus?, reset: Boolean = false) {
        // In reset mode the status is ignored, and afterwards the handle is dropped, so later
        // reports do nothing until the next run.
        if (reset) {
            // Only report UNTESTED when no result has been received yet
            if (resultLiveData.value == null) callback?.finishTestResult(TestResult.Result.UNTESTED, HmdDiagnosticLibErrorCode.NO_ERROR)
            callback = null
            return
        }
        // `EXECUTION_COMPLETE` maps to PASS with no error, and `EXECUTION_TIMEOUT` maps to FAIL
        // with a timeout error. A null or any other status maps to FAIL with an unknown error.
        when (status) {
            ManualTestStatus.EXECUTION_COMPLETE -> callback?.finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR)
            ManualTestStatus.EXECUTION_TIMEOUT -> callback?.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.TIMEOUT_ERROR)
            else -> callback?.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.UNKNOWN_ERROR)
        }
    }

    fun executeBatteryTest(onManualIntervention: (ManualTestStatus?) -> Unit) {
        if (callback != null) return
        callback = api.executeBatteryTest(object : InfoListener {
            override fun onExecutionCompletedWaitingForUserConfirmation(status: Any?) {
                // A status that is not a `ManualTestStatus` becomes null, and the callback runs on
                // Main so it can update views.
                val manualTestStatus = status as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) { onManualIntervention(manualTestStatus) }
            }

            override fun onBatteryInfo(info: BatteryInfo) {
                interventionLiveData.postValue(info)
            }

            override fun onResult(results: Any?) {
                // For example, a null `results` maps to UNTESTED, which is posted as null so
                // observers see no result.
                val result = when (results) {
                    is PeripheralData -> results.testResult.result
                    is Peripheral -> results.testResult.result
                    else -> TestResult.Result.UNTESTED
                }
                if (result != TestResult.Result.UNTESTED) resultLiveData.postValue(result)
                else resultLiveData.postValue(null)
            }
        })
    }

    /**
     * FAIL is reported as a timeout, which gives FAIL with `TIMEOUT_ERROR`; a null or UNTESTED
     * result takes the reset path.
     */
    fun handleResult(result: TestResult.Result?) =
        when (result) {
            TestResult.Result.PASS -> reportResult(ManualTestStatus.EXECUTION_COMPLETE)
            TestResult.Result.FAIL -> reportResult(ManualTestStatus.EXECUTION_TIMEOUT)
            else -> reportResult(null, true)
        }

    /**
     * This clears state without calling `finishTestResult` on the handle.
     */
    fun reset() {
        interventionLiveData.postValue(null)
        resultLiveData.postValue(null)
        callback = null
    }
}
