/*
 * Turns the callback-based DiagnosticApis into LiveData for the results screen. getResults
 * launches in viewModelScope, fetchPeripherals suspends until the API callback delivers, and
 * calculateTestResults tallies the list on the Default dispatcher and posts one TestResultState to
 * liveResults, which the fragment reads through getTestResults. Each device-information method
 * creates and returns a new LiveData that receives one API reply, so a caller must observe the
 * instance it got back.
 */
package com.peldeto.support.features.diagnosticstool.ui.asv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.DeviceIdentifiers
import app.diagnostic.core.ResultCallback
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.support.features.diagnosticstool.model.TestResultState
import app.diagnostic.DiagnosticApis
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import diagnostic.report.ApiResponse

class AsvTestResultsViewModel(private val api: DiagnosticApis) : ViewModel() {

    private val liveResults: MutableLiveData<TestResultState> = MutableLiveData()

    fun getResults() {
        viewModelScope.launch {
            fetchPeripherals().let { list ->
                calculateTestResults(list)
            }
        }
    }

    /**
     * Suspends until the callback fires. A non-empty list resumes with its Peripheral entries. An
     * empty or non-list result resumes with an empty list.
     */
    private suspend fun fetchPeripherals(): List<Peripheral> = suspendCoroutine { continuation ->
        api.getTestResult { result ->
            if (result is List<*> && result.isNotEmpty()) {
                // Entries that are not Peripheral are dropped, so a result of three items with one
                // of another type yields two.
                val list = ArrayList<Peripheral>()
                result.forEach {
                    if (it is Peripheral) {
                        list.add(it)
                    }
                }
                continuation.resume(list)
            } else {
                continuation.resume(emptyList())
            }
        }
    }

    private suspend fun calculateTestResults(result: List<Peripheral>) {
        // Counting runs off the main thread, which is why the state is sent with postValue rather
        // than set directly.
        withContext(Dispatchers.Default) {
            var passed = 0
            var failed = 0
            var notApplicable = 0
            var untested = 0
            result.forEach { peripheral ->
                when (peripheral.testResult.result) {
                    TestResult.Result.PASS -> passed++
                    TestResult.Result.FAIL -> failed++
                    TestResult.Result.NOT_APPLICABLE -> notApplicable++
                    TestResult.Result.UNTESTED -> untested++
                    else -> {
                        // Ignored.
                    }
                }
            }
            // Completed leaves out untested results, so one each of PASS, FAIL, NOT_APPLICABLE and
            // UNTESTED gives completed 3 and untested 1.
            liveResults.postValue(
                TestResultState(
                    results = result,
                    completed = passed + failed + notApplicable,
                    passed = passed,
                    failed = failed,
                    notApplicable = notApplicable,
                    untested = untested
                )
            )
        }
    }

    fun getSoftwareAndHardwareInfo(): Map<String,String> {
        return api.getSoftwareAndHardwareInfo()
    }

    fun getTestResults(): MutableLiveData<TestResultState> {
        return liveResults
    }

    fun registerListeners() {
        api.removeListener(ResultCallback { /* no-op */ })
        // When the login check calls back, a state built from only an empty list replaces whatever
        // results were shown.
        api.requestLoginCheck(ResultCallback {
            liveResults.postValue(TestResultState(emptyList()))
        })
    }

    fun startTest(imei: String, imei2: String, serialNumber: String): LiveData<Any?> {
        val result = MutableLiveData<Any?>()

        val authResponse = DeviceIdentifiers().apply {
            this.imei = imei
            this.imei2 = imei2
            this.serialNumber = serialNumber
        }

        // Whatever the callback delivers, null included, is posted unchanged.
        api.sendDeviceInformation(authResponse) {
            result.postValue(it)
        }

        return result
    }
    
    fun startTestIfResult(imei: String, imei2: String, serialNumber: String): LiveData<ApiResponse?> {
        val result = MutableLiveData<ApiResponse?>()

        val authResponse = DeviceIdentifiers().apply {
            this.imei = imei
            this.imei2 = imei2
            this.serialNumber = serialNumber
        }

        api.submitDeviceInformation(authResponse) {
            // Any reply that is not an ApiResponse, null included, reaches observers as null.
            if (it is ApiResponse) {
                result.postValue(it)
            } else {
                result.postValue(null)
            }
        }

        return result
    }
    
}
