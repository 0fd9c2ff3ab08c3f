/*
 * Holds the state of one diagnostic run as a single mutable record: the peripheral test currently
 * selected and one result per peripheral, with every field null until something assigns it.
 */
package com.peldeto.support.features.diagnosticstool.model

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult

/**
 * Because this is a data class, equals, hashCode, toString and copy use all of these constructor
 * properties. Two instances are equal only when the current test and every result match. Every
 * property is a var, so a caller can set one result in place. If an instance's fields change after
 * it is stored in a hash-based set or map, its hash changes too.
 */
data class AsvTestState(
        var currentTest: Peripheral.Type? = null,

        var sim1TestResult: TestResult.Result? = null,
        var sim2TestResult: TestResult.Result? = null,
        var ramTestResult: TestResult.Result? = null,
        var sdCardTestResult: TestResult.Result? = null,
        var cpuTestResult: TestResult.Result? = null,
        var clockTestResult: TestResult.Result? = null,
        var gpsTestResult: TestResult.Result? = null,
        var wifiTestResult: TestResult.Result? = null,
        var bluetoothTestResult: TestResult.Result? = null,
        var batteryTestResult: TestResult.Result? = null,
        var keyboardTestResult: TestResult.Result? = null,
        var screenBrightnessTestResult: TestResult.Result? = null,
        var pixelColorsTestResult: TestResult.Result? = null,
        var multitouchTestResult: TestResult.Result? = null,
        var mainCameraTestResult: TestResult.Result? = null,
        var selfieCameraTestResult: TestResult.Result? = null,
        var touchLensTestResult: TestResult.Result? = null,
        var speakerTestResult: TestResult.Result? = null,
        var receiverTestResult: TestResult.Result? = null,
        var headphonesTestResult: TestResult.Result? = null,
        var micHeadphonesTestResult: TestResult.Result? = null,
        var compassTestResult: TestResult.Result? = null,
        var gSensorTestResult: TestResult.Result? = null,
        var gyroscopeTestResult: TestResult.Result? = null,
        var fingerprintTestResult: TestResult.Result? = null,
        var alsTestResult: TestResult.Result? = null,
        var proximityTestResult: TestResult.Result? = null,
        var nfcTestResult: TestResult.Result? = null,
        var radioTestResult: TestResult.Result? = null,
        var usbTestResult: TestResult.Result? = null,
        var flashTestResult: TestResult.Result? = null,
        var vibrationTestResult: TestResult.Result? = null
)
