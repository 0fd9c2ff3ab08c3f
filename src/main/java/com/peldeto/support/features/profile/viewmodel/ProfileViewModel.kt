/*
 * Runs the three profile operations against the remote service: looking up a party id by email,
 * fetching the profile, and saving it. Each method returns a fresh LiveData built with the
 * liveData builder, which first emits loading and then reads the current session from the
 * repository. If there is no session, it emits CRM_TOKEN_NOT_AVAILABLE and makes no network call.
 * Otherwise it passes the session token to the service. Failures are logged, reported to
 * Crashlytics wrapped in ProfileException, and mapped to a ProfileFailure value.
 */
package com.peldeto.support.features.profile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.profile.analytics.ProfileException
import com.peldeto.support.features.profile.model.Profile
import com.peldeto.support.features.profile.model.ProfileFailure
import com.peldeto.support.features.profile.network.ProfileService
import com.peldeto.support.utils.AsyncResult
import com.peldeto.support.utils.Logger
import retrofit2.HttpException
import session.LoginRepository

/**
 * Keeps no state of its own, so every call reads the repository's session at that moment rather
 * than one captured at construction.
 */
class ProfileViewModel(
    private val repository: LoginRepository,
    private val service: ProfileService
) : ViewModel() {

    /**
     * The block runs when the returned LiveData gets an active observer, so each call to this
     * method starts a separate request.
     */
    fun loadPartyId(email: String): LiveData<AsyncResult<String>> = liveData {
        emit(AsyncResult.loading())
        val session = repository.session
        if (session == null) {
            emit(AsyncResult.error(ProfileFailure.CRM_TOKEN_NOT_AVAILABLE))
            return@liveData
        }

        try {
            val partyId: String = service.getPartyId(session.token, email)
            // An empty id counts as a failure. It is only logged as a breadcrumb, not recorded as
            // an exception.
            if (partyId.isNotEmpty()) {
                emit(AsyncResult.success(partyId))
            } else {
                FirebaseCrashlytics.getInstance().log("partyId was empty on login")
                emit(AsyncResult.error(ProfileFailure.RUNTIME_ERROR))
            }
        } catch (e: Exception) {
            Logger.e("ProfileViewModel", "Failed to load partyid", e)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Exception loading partyId on login")
            crashlytics.recordException(ProfileException(e))
            emit(AsyncResult.error(ProfileFailure.RUNTIME_ERROR))
        }
    }

    fun loadProfile(): LiveData<AsyncResult<Profile>> = liveData {
        emit(AsyncResult.loading())
        val session = repository.session
        if (session == null) {
            emit(AsyncResult.error(ProfileFailure.CRM_TOKEN_NOT_AVAILABLE))
            return@liveData
        }
        try {
            val profile = service.getProfile(session.token)
            // The repository is updated before success is emitted, so observers reacting to
            // success already find the new profile there. If setProfile throws, the catch below
            // reports RUNTIME_ERROR even though the fetch succeeded.
            repository.setProfile(profile)
            emit(AsyncResult.success(profile))
        } catch (e: Exception) {
            Logger.e("ProfileViewModel", "Failed to load profile", e)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Failed to load profile")
            crashlytics.recordException(ProfileException(e))

            // Non-HTTP exceptions, such as I/O or parsing errors, always become RUNTIME_ERROR. For
            // example, a 500 maps to RUNTIME_ERROR and a 403 maps to CRM_TOKEN_EXPIRED.
            if (e is HttpException) {
                // 401 and 403 mean the CRM token is no longer accepted
                when (e.code()) {
                    401, 403 -> {
                        emit(AsyncResult.error(ProfileFailure.CRM_TOKEN_EXPIRED))
                    }
                    else -> {
                        emit(AsyncResult.error(ProfileFailure.RUNTIME_ERROR))
                    }
                }
            } else {
                emit(AsyncResult.error(ProfileFailure.RUNTIME_ERROR))
            }
        }
    }

    fun saveProfile(profile: Profile): LiveData<AsyncResult<Int>> = liveData {
        emit(AsyncResult.loading())

        val session = repository.session
        if (session == null) {
            emit(AsyncResult.error(ProfileFailure.CRM_TOKEN_NOT_AVAILABLE))
            return@liveData
        }
        try {
            service.updateProfile(session.token, profile)
            // Caches the profile the caller passed in, not anything returned by the service.
            repository.setProfile(profile)
            // The 200 is a fixed value emitted on any successful save, not the status the server
            // actually returned.
            emit(AsyncResult.success(200))
        } catch (e: Exception) {
            Logger.e("ProfileViewModel", "Failed to save profile", e)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Failed to save profile")
            crashlytics.recordException(ProfileException(e))

            if (e is HttpException) {
                // 409 signals a rejected display name
                when (e.code()) {
                    401, 403 -> {
                        emit(AsyncResult.error(ProfileFailure.CRM_TOKEN_EXPIRED))
                    }
                    // Only saving maps 409 this way. The same code while loading falls to
                    // RUNTIME_ERROR.
                    409 -> {
                        emit(AsyncResult.error(ProfileFailure.DISPLAY_NAME_INVALID))
                    }
                    else -> {
                        emit(AsyncResult.error(ProfileFailure.RUNTIME_ERROR))
                    }
                }
            } else {
                emit(AsyncResult.error(ProfileFailure.RUNTIME_ERROR))
            }
        }
    }

    companion object
}
