/*
 * Tracks the buttons test step and which of volume up, volume down and power have been pressed.
 */
package com.peldeto.support.features.diagnosticstool.model

/**
 * Current state of buttons test
 */
data class KeyboardTestState(
        var currentKeyboardStep: Int = 0,
        var volumeUpPressed: Boolean = false,
        var volumeDownPressed: Boolean = false,
        var powerButtonPressed: Boolean = false
) {
    /**
     * True only once all three flags are set.
     */
    fun areAllKeysPressed(): Boolean {
        return this.volumeUpPressed
                && this.volumeDownPressed
                && this.powerButtonPressed
    }
}
