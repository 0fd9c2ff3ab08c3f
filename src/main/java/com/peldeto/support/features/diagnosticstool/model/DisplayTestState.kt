package com.peldeto.support.features.diagnosticstool.model

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult

/**
 * Current state of display tests
 */
data class DisplayTestState(
        var currentTest: Peripheral.Type? = null,
        var screenBrightnessResult: TestResult.Result? = null,
        var pixelColorsResult: TestResult.Result? = null,
        var multiTouchResult: TestResult.Result? = null,
        var touchLensResult: TestResult.Result? = null
)
