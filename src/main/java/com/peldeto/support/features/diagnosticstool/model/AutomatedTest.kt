/*
 * Pairs a peripheral data type with a mutable test result, which is null until one is assigned.
 */
package com.peldeto.support.features.diagnosticstool.model

import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.support.features.diagnosticstool.utils.PeripheralDataType

data class AutomatedTest(
    val type: PeripheralDataType,
    var testResult: TestResult? = null
)
