/*
 * Runs the PIN code service calls and reports each one as a stream of results. Each method returns
 * a new LiveData from the liveData builder, and the request runs only once that LiveData has an
 * active observer. The stream emits loading first, then exactly one success or failure.
 * verifyPinCode turns response codes into PinCodeFailure values, while resendPinCode reports only
 * success or a failure carrying Unit. Calling a method again makes a new LiveData and so a new
 * request.
 */
package com.peldeto.support.features.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.login.model.PinCodeFailure
import com.peldeto.support.features.login.model.PinCodeResendRequest
import com.peldeto.support.features.login.model.PinCodeSessionRequest
import com.peldeto.support.features.login.network.SsoService
import com.peldeto.support.utils.AsyncResult
import com.peldeto.support.utils.Logger

class PinCodeViewModel(private val service: SsoService) : ViewModel() {

    /** Verify PIN code sent to user. */
    fun verifyPinCode(body: PinCodeSessionRequest) = liveData {
        emit(AsyncResult.loading())

        try {
            val response = service.validatePinCodeSession(body)
            when (response.code()) {
                // Only 200 counts as success, and its body may be null. Any other 2xx code falls
                // to Unknown.
                200 -> emit(AsyncResult.success(response.body()))
                412 -> emit(
                    AsyncResult.failure(PinCodeFailure.VerificationFailed)
                )
                429 ->
                    emit(AsyncResult.failure(PinCodeFailure.TooManyAttempts))
                else -> {
                    Logger.error(
                        TAG,
                        "CRM pin code verification responded with unknown HTTP code: " +
                            response.code()
                    )
                    // Only a log line is added to Crashlytics here, with no exception recorded,
                    // unlike the catch branch below.
                    FirebaseCrashlytics.getInstance().log(
                        "CRM pin code verification responded with unknown HTTP code: " +
                            response.code()
                    )

                    emit(AsyncResult.failure(PinCodeFailure.Unknown))
                }
            }
        } catch (e: Exception) {
            // Thrown errors, such as network failures, also end as Unknown, so observers can't
            // tell them from unmapped codes.
            Logger.warn(TAG, "CRM pin code verification failure", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            emit(AsyncResult.failure(PinCodeFailure.Unknown))
        }
    }

    /** Request that a new PIN is sent to the user. */
    fun resendPinCode(body: PinCodeResendRequest) = liveData {
        emit(AsyncResult.loading())

        try {
            val response = service.resendPinCode(body)

            // Every code other than 200, for example 429, gives the same failure with no reason.
            if (response.code() == 200) {
                emit(AsyncResult.success(response.body()))
            } else {
                emit(AsyncResult.failure(Unit))
            }
        } catch (e: Exception) {
            Logger.warn(TAG, "CRM pin code resend failure", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            emit(AsyncResult.failure(Unit))
        }
    }

    companion object {
        private const val TAG = "PinCodeViewModel"
    }
}
