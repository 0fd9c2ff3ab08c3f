/*
 * Passes login state and the stored session through to LoginRepository for the UI, exposing each
 * both as a function and as a property. Sign-out ends the repository session and then sets the
 * Braze SIGNED_IN attribute to false.
 */
package com.peldeto.support.features.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.analytics.HmdBrazeAttributes
import com.peldeto.support.features.login.model.Session
import session.LoginRepository

class SessionViewModel(private val repository: LoginRepository, private val hmdBraze: BrazeTracker) : ViewModel() {

    fun getSessionState(): LiveData<Boolean> = repository.loggedIn

    // Callers read the state and the session also as properties.
    @get:JvmName("sessionStateLiveData") val sessionState: LiveData<Boolean> get() = getSessionState()
    /**
     * The JvmName is needed because the property's default getter would be named getSession and
     * clash with the getSession() function below.
     */
    @get:JvmName("sessionLiveData") val session: LiveData<Session?> get() = getSession()

    /**
     * Posts the signed-in state for the session just saved; signOut ends it.
     */
    fun completeLogin() {
        repository.completeLogin()
    }

    fun signOut() {
        repository.completeLogout()
        // Only sign-out touches Braze here; completeLogin does not set the attribute back to true.
        hmdBraze.setCustomBooleanAttribute(HmdBrazeAttributes.SIGNED_IN, false)
    }

    fun getSession(): LiveData<Session?> {
        return repository.getSessionLiveData()
    }

    fun saveSession(session: Session) {
        repository.saveSession(session)
    }
}
