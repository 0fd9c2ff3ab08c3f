/*
 * Peripheral results plus per-outcome counts, all zero by default; nothing here computes the
 * counts from the list.
 */
package com.peldeto.support.features.diagnosticstool.model

import com.peldeto.app.diagnostic.model.Peripheral

data class TestResultState(
    val results: List<Peripheral>,
    val passed: Int = 0,
    val failed: Int = 0,
    val notApplicable: Int = 0,
    val untested: Int = 0,
    val completed: Int = 0
)
