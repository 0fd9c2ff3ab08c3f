/*
 * Exposes the list of manual tests and a flag that says whether a manual peripheral test finished
 * recently. checkConsumerTestResults turns the callback-based getTestResult into a coroutine and
 * keeps only the manual-mode results. It then posts true to consumerTestResult when any of those
 * results ended within the window.
 */
package com.peldeto.support.features.diagnosticstool.viewmodel

import diagnosticshelper.DiagnosticsToolHelper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.diagnostic.DiagnosticApis
import app.diagnostic.core.ResultCallback
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import com.peldeto.support.features.diagnosticstool.model.ManualTest
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AdvancedDiagnosticsViewModel(
    private val api: DiagnosticApis,
    diagnosticsToolHelper: DiagnosticsToolHelper
) : ViewModel() {

    // region Manual Tests
    private val manualTests = liveData { emit(diagnosticsToolHelper.manualTests) }
    /**
     * Starts as false so observers get a value before any check finishes. It keeps its last value
     * when a check is abandoned.
     */
    private val consumerTestResult = MutableLiveData<Boolean>().apply { value = false }
    // endregion

    fun checkConsumerTestResults() {
        viewModelScope.launch {
            val result = try {
                awaitPeripheralData()
            } catch (e: NullPointerException) {
                // A missing or empty result list arrives here as a NullPointerException. The check
                // then stops without posting, so the earlier flag stays.
                return@launch
            }
            val currentTime = Date().time
            var show = false
            // A manual result that ended within the last two minutes counts as recent
            for (peripheralData in result) {
                // toMinutes truncates. An end 150 seconds ago gives 2 and counts, while one 180
                // seconds ago gives 3 and does not.
                val minutesDiff: Long = TimeUnit.MILLISECONDS.toMinutes(
                    currentTime - peripheralData.testResult.endTime
                )
                if (minutesDiff <= 2) {
                    show = true
                }
            }
            consumerTestResult.postValue(show)
        }
    }

    private suspend fun awaitPeripheralData(): List<PeripheralData> =
        suspendCoroutine { continuation ->
            api.getTestResult(ManualModeFilterCallback(continuation))
        }

    // Resumes with the manual-mode results, or fails when no results are returned
    private class ManualModeFilterCallback(
        private val continuation: Continuation<List<PeripheralData>>
    ) :
        ResultCallback {
        /**
         * Each branch resumes the continuation once, as suspendCoroutine requires. A non-list or
         * an empty list fails it. A non-empty list resumes with only its PeripheralData items in
         * MANUAL mode, which may be none, and no items leads to false.
         */
        override fun onResult(data: Any?) {
            (data as? List<*> ?: run {
                continuation.resumeWithException(NullPointerException())
                return
            }).takeIf { it.isNotEmpty() }?.run {
                continuation.resume(filterIsInstance(PeripheralData::class.java).filter { it.mode == Peripheral.Mode.MANUAL })
            } ?: continuation.resumeWithException(NullPointerException())
        }
    }

    fun getManualTests(): LiveData<List<ManualTest>> = manualTests

    fun getConsumerTestResult(): MutableLiveData<Boolean> = consumerTestResult

}
