/*
 * Wraps one ManualPeripheralDataType as a manual test entry.
 */
package com.peldeto.support.features.diagnosticstool.model

import com.peldeto.support.features.diagnosticstool.utils.ManualPeripheralDataType

data class ManualTest(
        val type: ManualPeripheralDataType
)
