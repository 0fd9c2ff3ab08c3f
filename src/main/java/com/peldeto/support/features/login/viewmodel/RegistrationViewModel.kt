/*
 * Runs new-user registration calls on the view model's coroutine scope and publishes progress
 * through one LiveData: Loading first, then Success wrapping the service result, or a Failure
 * carrying a reason. Both public entry points hand a service call to register, which makes every
 * write to the shared state. handleError turns HTTP 412 and 422 into display-name failures. Any
 * other HTTP code or exception is logged, sent to Crashlytics and published as a generic failure.
 */
package com.peldeto.support.features.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.login.model.Failure
import com.peldeto.support.features.login.model.FailureReason
import com.peldeto.support.features.login.model.Loading
import com.peldeto.support.features.login.model.RegistrationRequest
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.features.login.model.Success
import com.peldeto.support.features.login.network.SsoService
import com.peldeto.support.utils.Logger
import kotlinx.coroutines.launch
import retrofit2.HttpException

class RegistrationViewModel(private val service: SsoService) : ViewModel() {

    /**
     * Typed Any? so one stream can carry Loading, Success and Failure objects, and observers must
     * check the type of each value.
     */
    private val state = MutableLiveData<Any?>()

    val registrationState: MutableLiveData<Any?> get() = state

    private suspend fun register(block: suspend () -> Any?) {
        // Uses value rather than postValue, which needs the main thread; viewModelScope launches
        // there, so Loading is set before the service call starts.
        state.value = Loading

        try {
            // block() finishes before Success is built, so if it throws, no Success is set and the
            // catch decides the final value.
            state.value = Success(block())
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private fun handleError(e: Exception) {
        when (e) {
            is HttpException -> {
                Logger.warn(TAG, "Code: ${e.code()}, Message: ${e.message()}")
                // For example, a 412 becomes DisplayNameConflict, while a 500 falls through to the
                // else branch and ends as UnknownHttpCode.
                when (e.code()) {
                    412 -> state.value = Failure(FailureReason.DisplayNameConflict)
                    422 -> state.value = Failure(FailureReason.DisplayNameValidationFailed)
                    else -> {
                        Logger.warn(TAG, "CRM new user registration responded with unknown HTTP code: ${e.code()}")
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.log("$CRASH_REASON_UNKNOWN_HTTP_CODE: ${e.code()}")
                        crashlytics.recordException(e)
                        state.value = Failure(FailureReason.UnknownHttpCode)
                    }
                }
            }
            else -> {
                // Covers every non-HTTP exception, such as a network or parsing error, and always
                // ends in FailureReason.Crash.
                Logger.warn(TAG, "CRM new user registration encountered an unexpected exception!")
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log(CRASH_REASON_UNEXPECTED_EXCEPTION)
                crashlytics.recordException(e)
                state.value = Failure(FailureReason.Crash)
            }
        }
    }

    fun registerWithEmail(request: RegistrationRequest) {
        viewModelScope.launch {
            // Email sign-up calls registerWithCodeMessage, so the Success payload is whatever that
            // service method returns.
            register { service.registerWithCodeMessage(request) }
        }
    }

    fun registerWithGoogle(request: RegistrationRequest) {
        viewModelScope.launch {
            // Same state flow as email sign-up, but through registerWithCode, so observers may get
            // a different Success payload type.
            register { service.registerWithCode(request) }
        }
    }

    companion object {
        const val CRASH_REASON_UNKNOWN_HTTP_CODE = "CRM new user registration responded with unknown HTTP code"
        const val CRASH_REASON_UNEXPECTED_EXCEPTION =
            "CRM new user registration encountered an unexpected exception!"

        const val TAG = "RegistrationViewModel"
    }
}
