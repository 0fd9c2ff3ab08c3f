/*
 * Mutable state for the camera tests: the type under test, and separate main and selfie camera
 * results, each null until set.
 */
package com.peldeto.support.features.diagnosticstool.model

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult

data class CameraTestState(
    var currentTest: Peripheral.Type? = null,
    var mainCameraResult: TestResult.Result? = null,
    var selfieCameraResult: TestResult.Result? = null
)
