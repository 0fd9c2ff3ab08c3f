/*
 * Holds the display test screen's state in a StateFlow. Each setter copies the current
 * DisplayTestState with one field replaced and assigns the copy, so collectors receive a new
 * value, while init picks BRIGHTNESS as the first test.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import app.diagnostic.DiagnosticApis
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.support.features.diagnosticstool.model.DisplayTestState
import kotlinx.coroutines.flow.MutableStateFlow

class DisplayTestViewModel(api: DiagnosticApis) : ApiViewModel(api) {
    private val diagnosticApis = api
    val state = MutableStateFlow(DisplayTestState())

    init {
        // Sets the field on the initial object in place instead of copying, so nothing is emitted,
        // but any reader of state.value already sees BRIGHTNESS.
        state.value.currentTest = Peripheral.Type.BRIGHTNESS
    }

    fun setBrightnessResult(result: TestResult.Result) {
        val tmpState = state.value
        // StateFlow skips a value equal to the current one, so storing a result that is already
        // there does not re-emit.
        state.value = tmpState.copy(screenBrightnessResult = result)
    }

    fun setTouchResult(result: TestResult.Result) {
        val tmpState = state.value
        state.value = tmpState.copy(multiTouchResult = result)
    }

    fun setSensorResult(result: TestResult.Result) {
        val tmpState = state.value
        state.value = tmpState.copy(touchLensResult = result)
    }

    fun setPixelResult(result: TestResult.Result) {
        val tmpState = state.value
        state.value = tmpState.copy(pixelColorsResult = result)
    }

    fun setTest(test: Peripheral.Type) {
        val tmpState = state.value
        state.value = tmpState.copy(currentTest = test)
    }
}
