/*
 * Turns an email magic-link request into a LiveData stream of AsyncResult. It emits loading first,
 * then either success with the server's message or an error carrying an EmailLoginError. HTTP 412
 * maps to NoUserFound. Other HTTP codes, and any other exception, are logged locally and to
 * Crashlytics, then mapped to UnknownHttpCode or Crash.
 */
package com.peldeto.support.features.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.login.model.EmailSessionRequest
import com.peldeto.support.features.login.network.SsoService
import com.peldeto.support.utils.AsyncResult
import com.peldeto.support.utils.Logger

import kotlinx.coroutines.Dispatchers

import retrofit2.HttpException

class EmailViewModel(private val service: SsoService) : ViewModel() {
    /**
     * The block runs on Dispatchers.IO only once the returned LiveData has an active observer, so
     * nothing is sent until the UI observes it. Each call to login builds a new LiveData and makes
     * a new request.
     */
    fun login(body: EmailSessionRequest): LiveData<AsyncResult<String?>?> = liveData(context = Dispatchers.IO) {
        emit(AsyncResult.loading()) // we start out loading
        try {
            val message = service.sendEmailSession(body)
            emit(AsyncResult.success(message)) // success :)
        } catch (e: Exception) {
            if (e is HttpException) {
                when (e.code()) {
                    // 412 is the only status with its own error and is not logged; for example, a
                    // 412 emits error(NoUserFound) and stops.
                    412 -> { emit(AsyncResult.error(EmailLoginError.NoUserFound)) }
                    else -> {
                        // log an unknown HTTP code...
                        Logger.warn("EmailViewModel", "CRM email login responded with unknown HTTP error. Code: ${e.code()}, Message: ${e.message()}")
                        // The code and message are recorded so unexpected statuses can be told
                        // apart in crash reports.
                        FirebaseCrashlytics.getInstance().apply {
                            recordException(e)
                            log("CRM email login responded with unknown HTTP error. Code: ${e.code()}, Message: ${e.message()}")
                        }

                        emit(AsyncResult.error(EmailLoginError.UnknownHttpCode)) }
                }
            } else {
                // log the unknown exception...
                Logger.error("EmailViewModel", "CRM email login encountered an unexpected exception!", e)
                FirebaseCrashlytics.getInstance().apply {
                    recordException(e)
                    log("CRM email login encountered an unexpected exception!")
                }

                emit(AsyncResult.error(EmailLoginError.Crash))
            }
        }
    }

    companion object {}

    /**
     * Error kinds an observer can receive through AsyncResult.error from login.
     */
    enum class EmailLoginError { NoUserFound, UnknownHttpCode, Crash }
}
