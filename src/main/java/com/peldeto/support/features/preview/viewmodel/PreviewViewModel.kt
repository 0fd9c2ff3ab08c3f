/*
 * Runs the developer preview actions as coroutine-backed LiveData. Each action looks up the login
 * session and calls the preview service with its token, and four of the five actions also build a
 * device record to send. The install, rollback, register and unregister actions each return a new
 * LiveData of AsyncResult, which the caller observes to get the outcome. The status check works
 * differently: it writes its result into the shared status LiveData returned by getStatus, then
 * emits true on its own stream. Callers should therefore observe getStatus before they start
 * updatePreviewStatus. Exceptions are caught, logged and turned into failure results, so none of
 * them reach the caller.
 */
package com.peldeto.support.features.preview.viewmodel

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.device.db.DeviceRepository
import com.peldeto.support.features.preview.model.PreviewException
import com.peldeto.support.features.preview.model.PreviewFailure
import com.peldeto.support.features.preview.model.PreviewOTARequest
import com.peldeto.support.features.preview.model.PreviewRegisterRequest
import com.peldeto.support.features.preview.model.PreviewStatus
import com.peldeto.support.features.preview.model.PreviewSupportAppQuery
import com.peldeto.support.features.preview.network.PreviewService
import com.peldeto.support.utils.AsyncResult
import com.peldeto.support.utils.Logger
import retrofit2.HttpException
import session.LoginRepository

class PreviewViewModel(
    private val deviceRepository: DeviceRepository,
    private val loginRepository: LoginRepository,
    private val service: PreviewService
) : ViewModel() {
    /**
     * Shared by every call of updatePreviewStatus. Each call writes loading and then one result,
     * so observers see only the latest check.
     */
    private val status = MutableLiveData<AsyncResult<PreviewStatus>>()
    companion object {
        private const val TAG = "PreviewViewModel"
    }

    /**
     * Returns the mutable object itself, so callers can also change the value they observe.
     */
    fun getStatus(): MutableLiveData<AsyncResult<PreviewStatus>> {
        return status
    }

    /**
     * The liveData builder runs this block once the returned LiveData gets an active observer, so
     * no request is sent until something observes it.
     */
    fun installOTA() = liveData {
        emit(AsyncResult.createLoading())
        try {
            loginRepository.getSession()?.let {
                val device = deviceRepository.createDevice()
                // The request type is the same one rollbackOTA uses, but here the OTA flag is
                // true. The flag and the messages are the only differences between the two
                // methods.
                emit(AsyncResult.createSuccess(service.requestOta(it.token, PreviewOTARequest(device.imei, OTA = true))))
            } ?: emit(AsyncResult.createFailure("Session token is not available!"))
        } catch (e: Exception) {
            emit(AsyncResult.createFailure("Failed to request OTA install!"))
            Logger.error(TAG, "Failed to request OTA install!", e)
        }
    }

    fun register() = liveData {
        emit(AsyncResult.createLoading())
        try {
            loginRepository.getSession()?.let {
                val device = deviceRepository.createDevice()
                emit(AsyncResult.createSuccess(
                    service.registerDeveloperPreview(
                        it.token,
                        PreviewRegisterRequest(
                            device.imei,
                            device.networkOperator,
                            device.networkCountryIso,
                            124416
                        )
                    )
                ))
            } ?: emit(AsyncResult.createFailure("Session token is not available!"))
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to register for Preview!", e)
            emit(AsyncResult.createFailure("Failed to register for Preview!"))
        }
    }

    fun rollbackOTA() = liveData {
        emit(AsyncResult.createLoading())
        try {
            loginRepository.getSession()?.let {
                val device = deviceRepository.createDevice()
                emit(AsyncResult.createSuccess(service.requestOta(it.token, PreviewOTARequest(device.imei, OTA = false))))
            } ?: emit(AsyncResult.createFailure("Session token is not available!"))
        } catch (e: Exception) {
            emit(AsyncResult.createFailure("Failed to request OTA rollback!"))
            Logger.error(TAG, "Failed to request OTA rollback!", e)
        }
    }

    fun updatePreviewStatus() = liveData {
        // Writing value directly works here because the liveData builder runs on the main
        // dispatcher by default.
        status.value = AsyncResult.createLoading()
        try {
            loginRepository.getSession()?.let {
                val device = deviceRepository.createDevice()
                val response = service.querySupportApp(it.token, PreviewSupportAppQuery(
                    device.imei,
                    device.deviceSDKString,
                    Build.FINGERPRINT,
                    Build.MODEL
                ))
                status.value = AsyncResult.createSuccess(
                    when {
                        // The order of these branches matters. A registered device with OTA
                        // available and status "beta" gives INSTALLED. The same device with any
                        // other status string gives BUILD_AVAILABLE. A registered device without
                        // OTA gives REGISTERED.
                        response.registrationStatus && response.OTA_available && response.current_OTA_status == "beta" -> PreviewStatus.INSTALLED
                        response.registrationStatus && response.OTA_available && response.current_OTA_status != "beta" -> PreviewStatus.BUILD_AVAILABLE
                        response.registrationStatus -> PreviewStatus.REGISTERED
                        // This branch is reached only when registrationStatus is false. From here,
                        // registrationAvailable alone decides between AVAILABLE and NOT_AVAILABLE.
                        response.registrationAvailable && !response.registrationStatus -> PreviewStatus.AVAILABLE
                        else -> PreviewStatus.NOT_AVAILABLE
                    }
                )
            } ?: run {
                status.value = AsyncResult.createFailure(PreviewFailure.SESSION_MISSING)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to check preview status!", e)
            with(FirebaseCrashlytics.getInstance()) {
                log("Failed to check preview status!")
                recordException(PreviewException(e))
            }
            // HTTP 401 becomes SESSION_EXPIRED. Any other HTTP code, such as 500, becomes
            // CRM_ERROR. Exceptions that are not HTTP errors become RUNTIME.
            if (e is HttpException) {
                if (e.code() == 401) {
                    status.value = AsyncResult.createFailure(PreviewFailure.SESSION_EXPIRED)
                } else {
                    status.value = AsyncResult.createFailure(PreviewFailure.CRM_ERROR)
                }
            } else {
                status.value = AsyncResult.createFailure(PreviewFailure.RUNTIME)
            }
        }
        // This emit happens on every path, after status holds its final value, so it tells the
        // observer the check is finished. The outcome itself has to be read from status.
        emit(true)
    }

    /**
     * This block emits no loading state and nothing on success. Observers receive a value only
     * when the session is missing or the call throws.
     */
    fun unregister() = liveData<AsyncResult<Unit>> {
        try {
            loginRepository.getSession()?.let {
                service.deregisterDeveloperPreview(
                    it.token
                )
            } ?: emit(AsyncResult.createFailure("Session token is not available!"))
        } catch (e: Exception) {
            emit(AsyncResult.createFailure("Failed to unregister from Preview!"))
            Logger.error(TAG, "Failed to unregister from Preview!", e)
        }
    }
}
