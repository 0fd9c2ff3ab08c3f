/*
 * Tracks a sensors test run: which peripheral type is under test, plus one result per sensor, null
 * by default.
 */
package com.peldeto.support.features.diagnosticstool.model

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult

/**
 * Only currentTest is a var and can be changed in place; a new result needs copy().
 */
data class SensorsTestState(
    var currentTest: Peripheral.Type? = null,
    val compassResult: TestResult.Result? = null,
    val gSensorResult: TestResult.Result? = null,
    val gyroscopeResult: TestResult.Result? = null,
    val fingerPrintResult: TestResult.Result? = null,
    val lightsensorResult: TestResult.Result? = null,
    val proximitySensorResult: TestResult.Result? = null
)
