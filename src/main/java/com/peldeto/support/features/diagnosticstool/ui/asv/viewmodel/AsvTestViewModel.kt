/*
 * Collects the results of a fixed sequence of peripheral diagnostic tests and exposes them to the
 * UI. Results arrive by four paths, all funnelled into recordResult: stored results loaded at
 * construction, the shared PeripheralResultCallback used by runTest, the skip methods, and
 * resetResult. recordResult writes the matching field of the AsvTestState flow, updates the count
 * of completed types and posts the result to resultLiveData. The current test lives in state, and
 * resourceIds maps it, and its successor in run order, to a view id.
 */
package com.peldeto.support.features.diagnosticstool.ui.asv.viewmodel

import android.view.animation.Animation
import androidx.lifecycle.MutableLiveData
import app.diagnostic.DiagnosticApis
import callback.AnimationCallback
import callback.PeripheralResultCallback
import callback.TestListener
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult.Result
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import com.peldeto.support.R
import com.peldeto.support.features.diagnosticstool.model.AsvTestState
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.ApiViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class AsvTestViewModel(api: DiagnosticApis): ApiViewModel(api) {

    /**
     * Held so that the init block and the test and skip methods can call the diagnostic API.
     */
    private val api: DiagnosticApis = api
    @Volatile
    var completedCount = 0
        private set
    /**
     * Types that currently hold a non-null result; the element type is nullable because
     * recordResult accepts a null type, and such a call with a non-null result is counted as well.
     */
    private val completedTypes = mutableSetOf<Peripheral.Type?>()
    /**
     * One instance is shared by every test started in runTest; current, total and errorCode are
     * passed on but handlePeripheralData does not use them.
     */
    private val callback = PeripheralResultCallback { data, current, total, errorCode ->
        handlePeripheralData(data, current, total, errorCode)
    }
    // View ids of the test items, in the order the tests are run
    private val resourceIds = linkedMapOf(
            Peripheral.Type.SIM1 to R.id.itemSim1,
            Peripheral.Type.SIM2 to R.id.itemSim2,
            Peripheral.Type.RAM_AND_STORAGE to R.id.itemRamAndStorage,
            Peripheral.Type.EXTENDED_SD_CARD to R.id.itemExtendedSdCard,
            Peripheral.Type.CPU to R.id.itemCpu,
            Peripheral.Type.REAL_TIME_CLOCK to R.id.itemRealTimeClock,
            Peripheral.Type.GPS to R.id.itemGps,
            Peripheral.Type.WI_FI to R.id.itemWifi,
            Peripheral.Type.BLUETOOTH to R.id.itemBluetooth,
            Peripheral.Type.BATTERY to R.id.itemBattery,
            Peripheral.Type.KEYBOARD to R.id.itemKeyboard,
            Peripheral.Type.BRIGHTNESS to R.id.itemBrightness,
            Peripheral.Type.PIXEL_COLOR to R.id.itemPixelColor,
            Peripheral.Type.MULTI_TOUCH to R.id.itemMultiTouch,
            Peripheral.Type.MAIN_CAMERA to R.id.itemMainCamera,
            Peripheral.Type.SELFIE_CAMERA to R.id.itemSelfieCamera,
            Peripheral.Type.TOUCH_LENS to R.id.itemTouchLens,
            Peripheral.Type.SPEAKER to R.id.itemSpeaker,
            Peripheral.Type.RECEIVER to R.id.itemReceiver,
            Peripheral.Type.HEADSET_LOOPBACK to R.id.itemHeadsetLoopback,
            Peripheral.Type.MIC_HEADSET_LOOPBACK to R.id.itemMicHeadsetLoopback,
            Peripheral.Type.E_COMPASS to R.id.itemECompass,
            Peripheral.Type.G_SENSOR to R.id.itemGSensor,
            Peripheral.Type.GYROSCOPE to R.id.itemGyroscope,
            Peripheral.Type.FINGERPRINT to R.id.itemFingerprint,
            Peripheral.Type.ALS to R.id.itemAls,
            Peripheral.Type.PROXIMITY to R.id.itemProximity,
            Peripheral.Type.NFC to R.id.itemNfc,
            Peripheral.Type.FM to R.id.itemFm,
            Peripheral.Type.USB to R.id.itemUsb,
            Peripheral.Type.FLASH_LIGHT to R.id.itemFlashLight,
            Peripheral.Type.VIBRATOR to R.id.itemVibrator,
    )

    /**
     * Starts at SIM1, the first key of resourceIds, so the first item in run order is current.
     */
    val state = MutableStateFlow(AsvTestState(currentTest = Peripheral.Type.SIM1))
    /**
     * Receives every recorded result, including the null posted by resetResult; postValue lets
     * callbacks on any thread set it, and several posts before the main thread runs deliver only
     * the last.
     */
    val resultLiveData = MutableLiveData<Result?>()
    val loadingLiveData = MutableLiveData<Boolean>()

    init {
        // Runs once at construction to restore earlier results into state and completedCount.
        api.getTestResult { data ->
            handlePeripherals(data)
        }
    }

    /**
     * Anything that is not a List, and any entry that is not a Peripheral, is skipped without
     * notice; an empty list changes nothing.
     */
    private fun handlePeripherals(data: Any?) {
        (data as? List<*>)?.forEach {
            (it as? Peripheral)?.let {
                // UNTESTED entries are not recorded, so they neither overwrite the state field nor
                // count as completed.
                if (it.testResult.result != Result.UNTESTED) {
                    recordResult(it.type, it.testResult.result)
                }
            }
        }
    }

    /**
     * Data that is not PeripheralData, null included, is ignored; a non-null errorCode does not
     * stop a result from being recorded.
     */
    private fun handlePeripheralData(data: Any?, current: Int, total: Int, errorCode: HmdDiagnosticLibErrorCode?) {
        (data as? PeripheralData)?.let { recordResult(it.type, it.testResult.result) }
    }

    /**
     * Example: with nothing completed, recordResult(GPS, NOT_APPLICABLE) sets gpsTestResult, adds
     * GPS to completedTypes so completedCount becomes 1, and posts NOT_APPLICABLE. A type with no
     * branch below leaves state alone but is still counted and posted.
     */
    fun recordResult(type: Peripheral.Type?, result: Result?) {
        when (type) {
            // update retries its lambda until the compare-and-set succeeds, so results arriving
            // together from different callbacks do not overwrite each other's fields.
            Peripheral.Type.SIM1 ->
                state.update { it.copy(sim1TestResult = result) }
            Peripheral.Type.SIM2 ->
                state.update { it.copy(sim2TestResult = result) }
            Peripheral.Type.RAM_AND_STORAGE ->
                state.update { it.copy(ramTestResult = result) }
            Peripheral.Type.EXTENDED_SD_CARD ->
                state.update { it.copy(sdCardTestResult = result) }
            Peripheral.Type.REAL_TIME_CLOCK ->
                state.update { it.copy(clockTestResult = result) }
            Peripheral.Type.CPU ->
                state.update { it.copy(cpuTestResult = result) }
            Peripheral.Type.GPS ->
                state.update { it.copy(gpsTestResult = result) }
            Peripheral.Type.WI_FI ->
                state.update { it.copy(wifiTestResult = result) }
            Peripheral.Type.BLUETOOTH ->
                state.update { it.copy(bluetoothTestResult = result) }
            Peripheral.Type.BATTERY ->
                state.update { it.copy(batteryTestResult = result) }
            Peripheral.Type.KEYBOARD ->
                state.update { it.copy(keyboardTestResult = result) }
            Peripheral.Type.BRIGHTNESS ->
                state.update { it.copy(screenBrightnessTestResult = result) }
            Peripheral.Type.PIXEL_COLOR ->
                state.update { it.copy(pixelColorsTestResult = result) }
            Peripheral.Type.MULTI_TOUCH ->
                state.update { it.copy(multitouchTestResult = result) }
            Peripheral.Type.MAIN_CAMERA ->
                state.update { it.copy(mainCameraTestResult = result) }
            Peripheral.Type.SELFIE_CAMERA ->
                state.update { it.copy(selfieCameraTestResult = result) }
            Peripheral.Type.TOUCH_LENS ->
                state.update { it.copy(touchLensTestResult = result) }
            Peripheral.Type.SPEAKER ->
                state.update { it.copy(speakerTestResult = result) }
            Peripheral.Type.RECEIVER ->
                state.update { it.copy(receiverTestResult = result) }
            Peripheral.Type.HEADSET_LOOPBACK ->
                state.update { it.copy(headphonesTestResult = result) }
            Peripheral.Type.MIC_HEADSET_LOOPBACK ->
                state.update { it.copy(micHeadphonesTestResult = result) }
            Peripheral.Type.E_COMPASS ->
                state.update { it.copy(compassTestResult = result) }
            Peripheral.Type.G_SENSOR ->
                state.update { it.copy(gSensorTestResult = result) }
            Peripheral.Type.GYROSCOPE ->
                state.update { it.copy(gyroscopeTestResult = result) }
            Peripheral.Type.FINGERPRINT ->
                state.update { it.copy(fingerprintTestResult = result) }
            Peripheral.Type.ALS ->
                state.update { it.copy(alsTestResult = result) }
            Peripheral.Type.PROXIMITY ->
                state.update { it.copy(proximityTestResult = result) }
            Peripheral.Type.NFC ->
                state.update { it.copy(nfcTestResult = result) }
            Peripheral.Type.FM ->
                state.update { it.copy(radioTestResult = result) }
            Peripheral.Type.USB ->
                state.update { it.copy(usbTestResult = result) }
            Peripheral.Type.FLASH_LIGHT ->
                state.update { it.copy(flashTestResult = result) }
            Peripheral.Type.VIBRATOR ->
                state.update { it.copy(vibrationTestResult = result) }
            else -> {}
        }
        // completedCount is keyed by type: a non-null result marks the type as completed and a
        // null clears it. Recording SIM1 twice gives 1, and a following reset gives 0.
        synchronized(completedTypes) {
            if (result != null) {
                completedTypes.add(type)
            } else {
                completedTypes.remove(type)
            }
            completedCount = completedTypes.size
        }
        // Posted after the count changes, so an observer reacting to this value reads the updated
        // completedCount.
        resultLiveData.postValue(result)
    }

    fun getCurrentTest(): Peripheral.Type? =
            state.value.currentTest

    /**
     * Gives -1 when the current test has no entry in resourceIds.
     */
    fun getCurrentResourceId() =
            resourceIds[getCurrentTest()] ?: -1

    /**
     * Relies on the insertion order of the linked map. Example: current SIM1 is at index 0 and
     * gives itemSim2, while VIBRATOR is at index 31 of 32 and gives -1. A current test missing
     * from the map has index -1, which passes the check and gives itemSim1.
     */
    fun getNextResourceId(): Int {
        var result = -1
        val index = resourceIds.keys.indexOf(getCurrentTest())
        if (index < resourceIds.size - 1) {
            result = resourceIds.values.elementAt(index + 1)
        }
        return result
    }

    /**
     * Only currentTest changes; results and completedCount stay as they are, while both
     * resource-id lookups follow the new type.
     */
    fun setCurrentTest(type: Peripheral.Type) {
        state.value = state.value.copy(currentTest = type)
    }

    /**
     * Passing null clears the current type's field, removes it from completedTypes and posts null.
     */
    fun resetResult() {
        recordResult(getCurrentTest(), null)
    }

    // An error from the test marks the sensor as not applicable
    fun skipGSensorTest() {
        api.executeGSensorTest(object : TestListener {
            override fun onResult(data: Any?) {}

            // onResult is ignored; NOT_APPLICABLE is recorded only when the test reports
            // completion awaiting confirmation.
            override fun onExecutionCompletedWaitingForUserConfirmation(data: Any?) {
                recordResult(Peripheral.Type.G_SENSOR, Result.NOT_APPLICABLE)
            }
        })
    }

    /**
     * Same pattern as skipGSensorTest, with animation events also ignored.
     */
    fun skipECompassTest() {
        api.executeECompassTest(object : AnimationCallback {
            override fun onResult(data: Any?) {}

            override fun onAnimation(animation: Animation?) {}

            override fun onExecutionCompletedWaitingForUserConfirmation(data: Any?) {
                recordResult(Peripheral.Type.E_COMPASS, Result.NOT_APPLICABLE)
            }
        })
    }

    /**
     * Starts the gyroscope calibration test and records NOT_APPLICABLE for GYROSCOPE once it
     * reports completion awaiting confirmation.
     */
    fun skipGyroscopeTest() {
        api.executeGyroscopeCalibrationTest(object : TestListener {
            override fun onResult(data: Any?) {}

            override fun onExecutionCompletedWaitingForUserConfirmation(data: Any?) {
                recordResult(Peripheral.Type.GYROSCOPE, Result.NOT_APPLICABLE)
            }
        })
    }

    /**
     * onStart runs synchronously before dispatch, even for a type with no branch. Only the nine
     * types from SIM1 to BLUETOOTH start a test here, and their results return through callback
     * into recordResult.
     */
    fun runTest(type: Peripheral.Type?, onStart: () -> Unit) {
        onStart()
        when (type) {
            Peripheral.Type.SIM1 -> api.executeSim1Test(callback)
            Peripheral.Type.SIM2 -> api.executeSim2Test(callback)
            Peripheral.Type.RAM_AND_STORAGE -> api.executeRamAndStorageTest(callback)
            Peripheral.Type.EXTENDED_SD_CARD -> api.executeExtendedSdCardTest(callback)
            Peripheral.Type.CPU -> api.executeCpuTest(callback)
            Peripheral.Type.REAL_TIME_CLOCK -> api.executeRealTimeClockTest(callback)
            Peripheral.Type.GPS -> api.executeGpsTest(callback)
            Peripheral.Type.WI_FI -> api.executeWifiTest(callback)
            Peripheral.Type.BLUETOOTH -> api.executeBluetoothTest(callback)
            else -> {}
        }
    }

    /**
     * Uses postValue so it can be called from any thread; only the last value posted before the
     * main thread runs is delivered.
     */
    fun setLoading(loading: Boolean) {
        loadingLiveData.postValue(loading)
    }
}
