package com.peldeto.support.features.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.analytics.HmdBrazeAttributes
import session.LoginRepository

/**
 * The community screens' sign-in state: the app session, and whether this screen has signed in
 * to the forum.
 */
class CommunityLoginViewModel(private val repository: LoginRepository, private val hmdBraze: BrazeTracker) : ViewModel() {

    private val forumLoggedIn = MutableLiveData(false)

    val loginState: LiveData<Boolean> = forumLoggedIn

    fun isLoggedIn(): LiveData<Boolean> = repository.getLoggedIn()

    fun markLoggedIn() {
        forumLoggedIn.value = true
    }

    /**
     * Signs the app out as SessionViewModel does; the forum needs a new sign-in after it.
     */
    fun signOut() {
        repository.completeLogout()
        hmdBraze.setCustomBooleanAttribute(HmdBrazeAttributes.SIGNED_IN, false)
        forumLoggedIn.value = false
    }
}
