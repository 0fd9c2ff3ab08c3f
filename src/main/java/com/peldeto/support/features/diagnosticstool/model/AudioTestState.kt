/*
 * Mutable state for the audio tests: the peripheral type under test, and one nullable result per
 * audio check, which stays null until that check reports.
 */
package com.peldeto.support.features.diagnosticstool.model

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult

data class AudioTestState(
    var currentTest: Peripheral.Type? = null,
    var speakerTestResult: TestResult.Result? = null,
    var receiverTestResult: TestResult.Result? = null,
    var micHeadsetLoopbackResult: TestResult.Result? = null,
    var headsetLoopbackResult: TestResult.Result? = null
)
