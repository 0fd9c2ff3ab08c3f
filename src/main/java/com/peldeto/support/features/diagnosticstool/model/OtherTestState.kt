package com.peldeto.support.features.diagnosticstool.model

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult

/**
 * Current state of flash and vibration tests
 */
data class OtherTestState(
        var currentTest: Peripheral.Type? = null,
        var flashResult: TestResult.Result? = null,
        var vibrationResult: TestResult.Result? = null
)
