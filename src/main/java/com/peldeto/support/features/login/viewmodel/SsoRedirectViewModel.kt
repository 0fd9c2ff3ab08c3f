/*
 * Asks the SSO service for a web redirect URL for a given address, authorized by the stored
 * session token. Each call returns a fresh LiveData that the result is posted to later.
 */
package com.peldeto.support.features.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldeto.support.features.login.model.RedirectUserToWebRequest
import com.peldeto.support.features.login.network.SsoService
import kotlinx.coroutines.launch
import session.LoginRepository

class SsoRedirectViewModel(private val service: SsoService, private val loginRepository: LoginRepository) : ViewModel() {

    /**
     * Returns at once with an empty LiveData, so callers must observe it to get the URL.
     */
    fun redirectToUrl(url: String): LiveData<String> {
        val data = MutableLiveData<String>()
        viewModelScope.launch {
            try {
                // With no saved session, the request is still sent, with only "Bearer " followed
                // by an empty token.
                val token = loginRepository.getSession()?.token ?: ""
                data.postValue(service.redirectUserToWeb("Bearer $token", RedirectUserToWebRequest(url, true)).redirectToUrl)
            } catch (e: Exception) {
                // Any failure posts null, so observers must handle a null value in place of a URL.
                data.postValue(null)
            }
        }
        return data
    }
}
