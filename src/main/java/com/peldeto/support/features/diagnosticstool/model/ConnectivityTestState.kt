package com.peldeto.support.features.diagnosticstool.model

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult

/**
 * Current state of NFC/FM/USB tests
 */
data class ConnectivityTestState(
        var currentTest: Peripheral.Type? = null,
        var nfcResult: TestResult.Result? = null,
        var fmResult: TestResult.Result? = null,
        var usbResult: TestResult.Result? = null
)
