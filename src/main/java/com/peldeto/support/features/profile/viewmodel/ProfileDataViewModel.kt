/*
 * Loads the signed-in user's profile and sends a request about that profile's data, publishing
 * progress and outcome through two LiveData streams. fetchProfileInformation reads the session
 * token, fetches the profile, stores it in the login repository and keeps its email.
 * requestProfileData then sends that email with the current language. setEmail can replace the
 * stored email, so the last fetch or setEmail before requestProfileData decides which address is
 * sent. Each call posts a loading value first, then success or failure.
 */
package com.peldeto.support.features.profile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.profile.analytics.ProfileException
import com.peldeto.support.features.profile.model.ProfileDataRequest
import com.peldeto.support.features.profile.network.ProfileService
import com.peldeto.support.utils.AsyncResult
import com.peldeto.support.utils.LocaleHelper
import com.peldeto.support.utils.Logger
import kotlinx.coroutines.launch
import session.LoginRepository

class ProfileDataViewModel(
    private val loginRepository: LoginRepository,
    private val service: ProfileService,
) : ViewModel() {

    /**
     * On success this carries the fetched email; a missing session and a thrown service error both
     * end in failure with Unit.
     */
    val profileResult = MutableLiveData<AsyncResult<String>>()
    val requestResult = MutableLiveData<AsyncResult<Unit>>()
    /**
     * Shared by both requests: written by a successful fetch or by setEmail, read when
     * requestProfileData builds its request.
     */
    private var email = ""

    fun fetchProfileInformation() {
        viewModelScope.launch {

            profileResult.postValue(AsyncResult.createLoading())

            val session = loginRepository.session
            // Without a session there is no token, so the fetch fails before the service is
            // called.
            if (session == null) {
                profileResult.postValue(AsyncResult.createFailure(Unit))
                return@launch
            }

            try {
                val profile = service.getProfile(session.token)
                // The profile is saved and its email kept before success is posted.
                loginRepository.setProfile(profile)
                email = profile.email

                profileResult.postValue(AsyncResult.createSuccess(profile.email))
            } catch (ex: Exception) {
                profileResult.postValue(AsyncResult.createFailure(Unit))
            }
        }
    }


    fun setEmail(email: String) {
        this.email = email
    }

    fun requestProfileData() {
        // The request is built before launching, so it uses the email set at call time.
        val profileDataRequest = ProfileDataRequest(
            email = email,
            locale = LocaleHelper.getLanguage()
        )
        viewModelScope.launch {
            requestResult.postValue(AsyncResult.createLoading())

            try {
                service.sendToken(profileDataRequest)

                requestResult.postValue(AsyncResult.createSuccess(Unit))
            } catch (ex: Exception) {
                Logger.e(
                    TAG,
                    "Failed to request profile data inspection / deletion",
                    ex
                )

                // The failure is logged locally, then reported to Crashlytics wrapped in
                // ProfileException, before the failure value is posted.
                FirebaseCrashlytics.getInstance().apply {
                    log("Failed to request profile data inspection / deletion")
                    recordException(ProfileException(ex))
                }

                requestResult.postValue(AsyncResult.createFailure(Unit))
            }
        }
    }

    companion object {
        private const val TAG = "DeleteProfileViewModel"
    }
}
