package com.peldeto.support.features.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.analytics.HmdBrazeAttributes
import com.peldeto.support.features.login.model.Session
import session.ProfileViewModel2

class SessionViewModel(private val repository: ProfileViewModel2, private val hmdBraze: BrazeTracker) : ViewModel() {

    fun getSessionState(): LiveData<Boolean> = repository.loggedIn

    // Callers read the state and the session also as properties.
    @get:JvmName("sessionStateLiveData") val sessionState: LiveData<Boolean> get() = getSessionState()
    @get:JvmName("sessionLiveData") val session: LiveData<Session?> get() = getSession()

    /**
     * This only starts logout; signOut finishes it.
     */
    fun clearSession() {
        repository.startLogout()
    }

    /**
     * The Braze SIGNED_IN attribute is reset after logout completes, so analytics stays in step
     * with the session.
     */
    fun signOut() {
        repository.completeLogout()
        hmdBraze.setCustomBooleanAttribute(HmdBrazeAttributes.SIGNED_IN, false)
    }

    fun getSession(): LiveData<Session?> {
        return repository.getSessionLiveData()
    }

    fun saveSession(session: Session) {
        repository.saveSession(session)
    }
}
