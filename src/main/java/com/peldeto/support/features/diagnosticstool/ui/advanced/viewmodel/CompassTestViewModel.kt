/*
 * Runs the e-compass test through DiagnosticApis and publishes its result and animation frames
 * through LiveData. executeECompassTest starts the test and stores its handle, and the stored
 * handle blocks any second start. The test's callbacks post results and forward the confirmation
 * status to the caller. The UI then calls onTestResult, which maps the result onto finishTest.
 * Only the manual finish and reset clear the handle, so the test can run again.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import android.view.animation.Animation
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.diagnostic.DiagnosticApis
import callback.AnimationCallback
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import diagnostic.peripheral.PeripheralTest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CompassTestViewModel(api: DiagnosticApis) : ApiViewModel(api) {
    private val api = api
    private var compassTest: PeripheralTest? = null
    val resultLiveData: MutableLiveData<TestResult.Result?> = MutableLiveData()
    val animationLiveData: MutableLiveData<Animation> = MutableLiveData()


    /**
     * The manual branch reports UNTESTED only while no result is held, then drops the handle. The
     * other branches close the test but keep the handle, so executeECompassTest stays blocked
     * until reset.
     */
    fun finishTest(status: ManualTestStatus?, isManual: Boolean = false) {
        if (isManual) {
            if (resultLiveData.value == null) {
                compassTest?.finishTestResult(TestResult.Result.UNTESTED, HmdDiagnosticLibErrorCode.NO_ERROR)
            }
            compassTest = null
            return
        }

        when (status) {
            ManualTestStatus.EXECUTION_COMPLETE -> {
                compassTest?.finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR)
            }
            ManualTestStatus.EXECUTION_TIMEOUT -> {
                compassTest?.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.TIMEOUT_ERROR)
            }
            else -> {
                compassTest?.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.UNKNOWN_ERROR)
            }
        }
    }

    fun executeECompassTest(onManualIntervention: (ManualTestStatus?) -> Unit) {
        // A second call is ignored while a test handle is still held.
        if (compassTest != null) return

        // Pending work is cancelled with this argument before the new test is started.
        api.cancelTask(10000L)
        compassTest = api.executeECompassTest(object : AnimationCallback {
            override fun onExecutionCompletedWaitingForUserConfirmation(result: Any?) {
                api.cancelTask(15000L)
                val manualTestStatus = result as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention(manualTestStatus)
                }
            }

            override fun onAnimation(animation: Animation?) {
                // postValue lets this be called from any thread; LiveData delivers it on the main
                // thread.
                animationLiveData.postValue(animation)
            }

            override fun onResult(result: Any?) {
                api.cancelTask(15000L)
                val testResult =
                    when (result) {
                        is PeripheralData -> result.testResult.result
                        is Peripheral -> result.testResult.result
                        else -> TestResult.Result.UNTESTED
                    }
                // UNTESTED is posted as null, the same value the manual branch of finishTest reads
                // as no result yet.
                if (testResult != TestResult.Result.UNTESTED) {
                    resultLiveData.postValue(testResult)
                } else {
                    resultLiveData.postValue(null)
                }
            }
        })
    }

    /**
     * PASS ends the test via EXECUTION_COMPLETE and FAIL ends it via EXECUTION_TIMEOUT, giving
     * FAIL with TIMEOUT_ERROR. Null or UNTESTED take the manual path.
     */
    fun onTestResult(result: TestResult.Result?) {
        when (result) {
            TestResult.Result.PASS -> {
                finishTest(ManualTestStatus.EXECUTION_COMPLETE)
            }
            TestResult.Result.FAIL -> {
                finishTest(ManualTestStatus.EXECUTION_TIMEOUT)
            }
            else -> {
                finishTest(null, isManual = true)
            }
        }
    }
    /**
     * Drops the handle without finishing the test, so executeECompassTest can start a new one.
     */
    fun reset() {
        compassTest = null
        resultLiveData.postValue(null)
    }
}
