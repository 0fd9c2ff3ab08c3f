/*
 * Summary of one past test run: its start date as text, its run id and its failed-test count.
 */
package com.peldeto.support.features.diagnosticstool.model

data class TestHistory(
    val startDate: String,
    val testRunId: Int,
    val failedTestsCount: Int
)
