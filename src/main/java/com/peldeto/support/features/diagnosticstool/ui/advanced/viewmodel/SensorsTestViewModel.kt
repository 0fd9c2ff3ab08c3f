/*
 * Runs the sensor diagnostic tests through the diagnostic API and publishes every outcome into one
 * MutableStateFlow of SensorsTestState, replacing the value with a copy on each change so
 * collectors see a new emission. Fingerprint, light sensor and proximity tests are manual:
 * starting one stores its PeripheralTest handle, which blocks a second start until resetTest
 * clears it. A waiting-for-confirmation callback records a status and forwards it to the UI. The
 * caller later passes the user's answer to completeManualTest, which finishes the stored handle.
 * Compass, accelerometer and gyroscope runs only mark NOT_APPLICABLE, and their real results
 * arrive through the update methods.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import callback.AnimationCallback
import callback.ManualInterventionCallback
import callback.TestListener

import android.view.animation.Animation

import androidx.lifecycle.viewModelScope

import app.diagnostic.DiagnosticApis

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult.Result
import com.peldeto.app.diagnostic.model.TestResult.Result.FAIL
import com.peldeto.app.diagnostic.model.TestResult.Result.NOT_APPLICABLE
import com.peldeto.app.diagnostic.model.TestResult.Result.PASS
import com.peldeto.app.diagnostic.model.TestResult.Result.UNTESTED
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import com.peldeto.support.features.diagnosticstool.model.SensorsTestState

import diagnostic.peripheral.PeripheralTest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class SensorsTestViewModel(private val api: DiagnosticApis) : ApiViewModel(api) {
    /**
     * A non-null handle means the test was started and not yet reset; the execute methods return
     * early while it is set, and completeManualTest finishes the test through it.
     */
    private var fingerprintJob: PeripheralTest? = null
    private var alsJob: PeripheralTest? = null
    private var proximityJob: PeripheralTest? = null
    /**
     * Set when the library reports it is waiting for user confirmation; while non-null, onResult
     * stores the result but does not call onFinished.
     */
    private var fingerprintStatus: ManualTestStatus? = null
    private var alsStatus: ManualTestStatus? = null
    private var proximityStatus: ManualTestStatus? = null
    val state = MutableStateFlow(SensorsTestState())

    init {
        // Mutates the initial state object in place rather than emitting a copy, so the compass is
        // the current test before any collector reads the flow.
        state.value.currentTest = Peripheral.Type.E_COMPASS
    }

    fun updateCompassResult(result: Result) {
        state.value = state.value.copy(compassResult = result)
    }

    fun updateAccelerometerResult(result: Result) {
        state.value = state.value.copy(gSensorResult = result)
    }

    fun updateGyroscopeResult(result: Result) {
        state.value = state.value.copy(gyroscopeResult = result)
    }

    /**
     * Chooses the stored handle for the type only while that type's result is still null; a null
     * or other type, or a missing handle, does nothing. Example: PROXIMITY with EXECUTION_TIMEOUT
     * and no proximity result calls finishTestResult(FAIL, TIMEOUT_ERROR) on proximityJob.
     */
    fun completeManualTest(type: Peripheral.Type?, status: ManualTestStatus?) {
        // A test that already has a result is not finished again
        when (type) {
            Peripheral.Type.FINGERPRINT -> if (state.value.fingerPrintResult == null) fingerprintJob else null
            Peripheral.Type.PROXIMITY -> if (state.value.proximitySensorResult == null) proximityJob else null
            Peripheral.Type.ALS -> if (state.value.lightsensorResult == null) alsJob else null
            else -> null
        }?.apply {
            // A null status or any unlisted status falls through to FAIL with UNKNOWN_ERROR.
            when (status) {
                ManualTestStatus.EXECUTION_COMPLETE -> finishTestResult(PASS, HmdDiagnosticLibErrorCode.NO_ERROR)
                // This mapping is the same for all three manual types, not only fingerprint.
                ManualTestStatus.EXECUTION_RETRY -> finishTestResult(UNTESTED, HmdDiagnosticLibErrorCode.FINGERPRINT_NOT_CONFIGURE)
                ManualTestStatus.EXECUTION_TIMEOUT -> finishTestResult(FAIL, HmdDiagnosticLibErrorCode.TIMEOUT_ERROR)
                else -> finishTestResult(FAIL, HmdDiagnosticLibErrorCode.UNKNOWN_ERROR)
            }
        }
    }

    fun executeALSSensorTest(
        onStart: () -> Unit,
        onManualIntervention: (ManualTestStatus?) -> Unit,
        onFinished: (Result) -> Unit
    ) {
        // A repeat call while a handle is held is ignored entirely, so onStart is not invoked a
        // second time.
        if (alsJob != null) return
        onStart.invoke()
        alsJob = api.executeAlsSensorTest(object : ManualInterventionCallback {
            override fun onExecutionCompletedWaitingForUserConfirmation(arg: Any?) {
                // The safe cast turns an argument of any other type into null, which leaves the
                // onFinished path in onResult open.
                alsStatus = arg as? ManualTestStatus
                // The callback is posted to the main dispatcher through viewModelScope, so it is
                // dropped once the ViewModel is cleared.
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention.invoke(alsStatus)
                }
            }

            override fun onProgress(value: Any?, threshold: Any?) {
            }

            override fun onResult(arg: Any?) {
                // Both PeripheralData and Peripheral carry a testResult; anything else, including
                // null, is treated as UNTESTED.
                val result = when (arg) {
                    is PeripheralData -> arg.testResult.result
                    is Peripheral -> arg.testResult.result
                    else -> UNTESTED
                }
                // The result is stored whether or not onFinished is called below, which also stops
                // completeManualTest from finishing this test afterwards.
                state.value = state.value.copy(lightsensorResult = result)
                // onFinished fires only for a logged-in user with no recorded confirmation status;
                // otherwise the caller learns the outcome only by observing state.
                if (api.isUserLoggedIn() && alsStatus == null) {
                    viewModelScope.launch(Dispatchers.Main) {
                        onFinished.invoke(result)
                    }
                }
            }
        })
    }

    fun executeFingerprintTest(
        onStart: () -> Unit,
        onManualIntervention: (ManualTestStatus?) -> Unit,
        onFinished: (Result) -> Unit
    ) {
        if (fingerprintJob != null) return
        onStart.invoke()
        fingerprintJob = api.executeFingerprintTest(object : TestListener {
            override fun onExecutionCompletedWaitingForUserConfirmation(arg: Any?) {
                fingerprintStatus = arg as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention.invoke(fingerprintStatus)
                }
            }

            override fun onResult(arg: Any?) {
                val result = when (arg) {
                    is PeripheralData -> arg.testResult.result
                    is Peripheral -> arg.testResult.result
                    else -> UNTESTED
                }
                state.value = state.value.copy(fingerPrintResult = result)
                // Unlike the light and proximity tests, there is no login check here, so only a
                // recorded confirmation status suppresses onFinished.
                if (fingerprintStatus == null) {
                    viewModelScope.launch(Dispatchers.Main) {
                        onFinished.invoke(result)
                    }
                }
            }

        })
    }

    fun executeProximitySensorTest(
        onStart: () -> Unit,
        onManualIntervention: (ManualTestStatus?) -> Unit,
        onFinished: (Result) -> Unit
    ) {
        if (proximityJob != null) return
        onStart.invoke()
        proximityJob = api.executeProximitySensorTest(object : ManualInterventionCallback {
            override fun onExecutionCompletedWaitingForUserConfirmation(arg: Any?) {
                proximityStatus = arg as? ManualTestStatus
                viewModelScope.launch(Dispatchers.Main) {
                    onManualIntervention.invoke(proximityStatus)
                }
            }

            override fun onProgress(value: Any?, threshold: Any?) {

            }

            override fun onResult(arg: Any?) {
                val result = when (arg) {
                    is PeripheralData -> arg.testResult.result
                    is Peripheral -> arg.testResult.result
                    else -> UNTESTED
                }
                state.value = state.value.copy(proximitySensorResult = result)
                // Same rule as the light sensor: a logged-in user and no recorded confirmation
                // status.
                if (api.isUserLoggedIn() && proximityStatus == null) {
                    viewModelScope.launch(Dispatchers.Main) {
                        onFinished.invoke(result)
                    }
                }
            }
        })
    }

    /**
     * Clears the job, status and result in state so the test can start again.
     */
    fun resetTest(type: Peripheral.Type?) {
        // Clearing the handle permits a new execute call, and nulling the result lets
        // completeManualTest act on this type again; other types are ignored.
        when (type) {
            Peripheral.Type.FINGERPRINT -> {
                fingerprintJob = null
                fingerprintStatus = null
                state.value = state.value.copy(fingerPrintResult = null)
            }
            Peripheral.Type.PROXIMITY -> {
                proximityJob = null
                proximityStatus = null
                state.value = state.value.copy(proximitySensorResult = null)
            }
            Peripheral.Type.ALS -> {
                alsJob = null
                alsStatus = null
                state.value = state.value.copy(lightsensorResult = null)
            }
            else -> {}
        }
    }

    fun executeCompassTest() {
        api.executeECompassTest(object : AnimationCallback {
            override fun onResult(arg: Any?) {
                // The argument is ignored and the compass result is always NOT_APPLICABLE;
                // updateCompassResult is the only way to store a real outcome.
                state.value = state.value.copy(compassResult = NOT_APPLICABLE)
            }

            override fun onExecutionCompletedWaitingForUserConfirmation(arg: Any?) {}

            override fun onAnimation(animation: Animation) {}
        })
    }

    /**
     * Unlike the init block, this emits a new state value, so observers are notified of the
     * switch.
     */
    fun setCurrentTest(test: Peripheral.Type) {
        state.value = state.value.copy(currentTest = test)
    }

    fun executeAccelerometerTest() {
        api.executeGSensorTest(object : TestListener {
            override fun onResult(arg: Any?) {
                // As with the compass, any reported result becomes NOT_APPLICABLE and the real
                // value comes through updateAccelerometerResult.
                state.value = state.value.copy(gSensorResult = NOT_APPLICABLE)
            }

            override fun onExecutionCompletedWaitingForUserConfirmation(arg: Any?) {}
        })
    }

    fun executeGyroscopeTest() {
        // Starts the gyroscope calibration run; its result is likewise fixed to NOT_APPLICABLE
        // until updateGyroscopeResult supplies one.
        api.executeGyroscopeCalibrationTest(object : TestListener {
            override fun onResult(arg: Any?) {
                state.value = state.value.copy(gyroscopeResult = NOT_APPLICABLE)
            }

            override fun onExecutionCompletedWaitingForUserConfirmation(arg: Any?) {}
        })
    }
}
