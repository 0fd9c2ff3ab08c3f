/*
 * Holds the login screen's state: the user picked for login, a mode that is 1 or 2, and a login
 * state that moves through Loading to Success or Failure. loginWithGoogle starts a coroutine in
 * viewModelScope and hands the service call to login. login sets Loading, then wraps the call's
 * result in Success, or turns an HTTP error code into a FailureReason. resetLoginState sets the
 * state to Empty so observers can start over.
 */
package com.peldeto.support.features.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.login.model.Empty
import com.peldeto.support.features.login.model.Failure
import com.peldeto.support.features.login.model.FailureReason
import com.peldeto.support.features.login.model.Loading
import com.peldeto.support.features.login.model.SocialSessionRequest
import com.peldeto.support.features.login.model.Success
import com.peldeto.support.features.login.model.UserForLogin
import com.peldeto.support.features.login.network.SsoService
import com.peldeto.support.utils.Logger
import kotlinx.coroutines.launch
import retrofit2.HttpException

class LoginFlowViewModel(private val service: SsoService) : ViewModel() {

    private val _userData = MutableLiveData<UserForLogin?>(null)

    val userData: LiveData<UserForLogin?>
        get() = _userData

    /**
     * Starts at 1, and modeValue also reads 1 whenever the stored value is null.
     */
    private val _mode = MutableLiveData(1)
    /**
     * Exposed as MutableLiveData, so callers can write any Int here without going through
     * toggleMode.
     */
    val modeLiveData: MutableLiveData<Int>
        get() = _mode
    val modeValue: Int
        get() = _mode.value ?: 1

    /**
     * Typed Any because it holds both marker objects and Success/Failure wrappers. It has no value
     * until the first login or reset.
     */
    private val _loginState = MutableLiveData<Any>()
    val loginState: LiveData<Any>
        get() = _loginState

    fun resetLoginState() {
        _loginState.value = Empty
    }

    /** Signs in with a social account session. */
    fun loginWithGoogle(body: SocialSessionRequest) {
        viewModelScope.launch {
            login {
                service.signInWithSocial(body)
            }
        }
    }

    /** Switches the mode between 1 and 2. */
    fun toggleMode() {
        // Any value other than 1, including null or a value written through modeLiveData, switches
        // to 1.
        if (_mode.value == 1) {
            _mode.value = 2
        } else {
            _mode.value = 1
        }
    }

    fun setUserData(data: UserForLogin) {
        // postValue allows a call from a background thread, but the change arrives later on the
        // main thread, so userData may still show the old value right after this call.
        _userData.postValue(data)
    }

    private suspend fun login(block: suspend () -> Any?) {
        // Setting .value directly needs the main thread, which viewModelScope's main dispatcher
        // provides.
        _loginState.value = Loading
        try {
            // The block's result, which may be null, is wrapped as it is.
            _loginState.value = Success(block())
        } catch (e: Exception) {
            if (e is HttpException) {
                Logger.error(TAG, "Code: ${e.code()}, Message: ${e.message()}")
                // For example, 412 gives NoUserFound and 422 gives DisplayNameConflict. A 500 is
                // logged and sent to Crashlytics, then gives UnknownHttpCode.
                when (e.code()) {
                    412 -> {
                        _loginState.value = Failure(FailureReason.NoUserFound)
                    }
                    422 -> {
                        _loginState.value = Failure(FailureReason.DisplayNameConflict)
                    }
                    else -> {
                        Logger.error(
                            TAG,
                            "CRM email login responded with unknown HTTP code: ${e.code()}"
                        )
                        FirebaseCrashlytics.getInstance().run {
                            log("CRM email login responded with unknown HTTP code: ${e.code()}")
                            recordException(e)
                        }
                        _loginState.value = Failure(FailureReason.UnknownHttpCode)
                    }
                }
            } else {
                // Any other exception, such as an I/O error, is recorded and ends as Crash.
                Logger.error(TAG, "CRM email login encountered an unexpected exception!")
                FirebaseCrashlytics.getInstance().run {
                    log("CRM email login encountered an unexpected exception!")
                    recordException(e)
                }
                _loginState.value = Failure(FailureReason.Crash)
            }
        }
    }

    companion object {
        private const val TAG = "LoginFlowViewModel"
    }
}
