/*
 * Steps through a fixed color list by testStep, yielding null once the step passes the list's end.
 */
package com.peldeto.support.features.diagnosticstool.model

import android.graphics.Color

/**
 * Current state of pixel colors test
 */
data class PixelColorsTestState(
        var testStep : Int = 0
)
{
    /**
     * Six entries, so steps 0 to 5 are valid and step 5 is last.
     */
    private val colors = listOf(Color.RED, Color.GREEN, Color.BLUE,
            Color.BLACK, Color.WHITE, Color.WHITE)

    fun getColor(): Int? {
        return if(testStep < colors.size) colors[testStep] else null
    }

    fun isCompleted() = testStep >= colors.size

    fun isLastStep() = testStep == (colors.size - 1)

}
