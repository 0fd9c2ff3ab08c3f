/*
 * Runs the automated test suite and reports its progress through LiveData. startTests resets the
 * run state and passes a callback to executeAutomatedTest. Each callback matches the reported
 * peripheral to entries in automatedTests, records the result, publishes the match as the current
 * test and appends it to the run's list. The final callback marks the run finished and posts the
 * full list.
 */
package com.peldeto.support.features.diagnosticstool.viewmodel

import diagnosticshelper.DiagnosticsToolHelper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.diagnostic.DiagnosticApis
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import com.peldeto.support.features.diagnosticstool.model.AutomatedTest

class AutomatedTestsViewModel(
    private val api: DiagnosticApis,
    diagnosticsToolHelper: DiagnosticsToolHelper
) : ViewModel() {

    private val runningState = MutableLiveData<Boolean>()
    private val resultsList = MutableLiveData<MutableList<AutomatedTest>>()
    private val currentTest = MutableLiveData<AutomatedTest?>()
    private val finishedState = MutableLiveData<Boolean>()

    /**
     * Reset at each start. It counts every FAIL reported during a run, including results whose
     * type matches no automated test.
     */
    private var failCount = 0
    /**
     * Never reset, so it counts the finished runs over this ViewModel's whole life.
     */
    private var completedRuns = 0

    private val automatedTests: List<AutomatedTest> = diagnosticsToolHelper.automatedTests

    init {
        runningState.value = false
        finishedState.value = false
    }

    fun getCurrentTest(): MutableLiveData<AutomatedTest?> = currentTest

    fun getCompletedRuns(): Int = completedRuns

    fun getResults(): MutableLiveData<MutableList<AutomatedTest>> = resultsList

    fun hasFailures(): Boolean = failCount > 0

    fun getFinishedState() = finishedState

    fun isRunning() : Boolean = runningState.value ?: false

    fun getRunningState() : MutableLiveData<Boolean> = runningState

    fun startTests() {
        // A start while a run is active is ignored.
        if (isRunning()) return

        // These writes use value, which LiveData allows only on the main thread. The callback path
        // uses postValue instead.
        runningState.value = true
        val testResultsList = mutableListOf<AutomatedTest>()
        resultsList.value = testResultsList
        currentTest.value = null
        finishedState.value = false
        failCount = 0

        api.executeAutomatedTest { data, testsRun, testsCount, error ->
            onPeripheralResult(testResultsList, data, testsRun, testsCount, error)
        }
    }

    private fun onPeripheralResult(
        testResultsList: MutableList<AutomatedTest>,
        data: Any?,
        testsRun: Int,
        testsCount: Int,
        error: HmdDiagnosticLibErrorCode?
    ) {
        // Results that arrive while no run is active are dropped.
        if (!isRunning()) return

        when (data) {
            is PeripheralData -> {
                if (data.testResult.result == TestResult.Result.FAIL) {
                    failCount++
                }
                // Matching is by enum constant name. The matched objects come from the list taken
                // from the helper at construction and are changed in place, so each run overwrites
                // the previous run's results on them. A type that matches no entry adds nothing.
                automatedTests.filter { test ->
                    test.type.name == data.type.name
                }.forEach { automatedTest ->
                    automatedTest.testResult = data.testResult
                    currentTest.postValue(automatedTest)
                    testResultsList.add(automatedTest)
                }
            }
            is Peripheral -> {
                if (data.testResult.result == TestResult.Result.FAIL) {
                    failCount++
                }
                automatedTests.filter { test ->
                    test.type.name == data.type.name
                }.forEach { automatedTest ->
                    automatedTest.testResult = data.testResult
                    currentTest.postValue(automatedTest)
                    testResultsList.add(automatedTest)
                }
            }
        }

        // Completion depends on the counts. With testsCount 5, the callback that carries testsRun
        // 5 finishes the run, whatever data it brings.
        if (testsRun == testsCount) {
            finishedState.postValue(true)
            onTestRunCompleted()
            resultsList.postValue(testResultsList)
        }
    }

    fun onTestRunCompleted() {
        completedRuns++
        currentTest.postValue(null)
        runningState.postValue(false)
    }

}
