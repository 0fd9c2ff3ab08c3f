/*
 * Turns the stored login session into a LiveData stream for signing into the community service: it
 * emits loading, then one success or failure result. The authorization code and the service's
 * cookies and state are fetched concurrently inside one coroutine scope. Any error other than
 * cancellation is logged, recorded to Crashlytics and mapped to a failure kind by its HTTP status.
 */
package com.peldeto.support.features.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.community.model.VanillaFailure
import com.peldeto.support.features.community.model.VanillaState
import com.peldeto.support.features.community.network.VanillaService
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.utils.Logger
import com.peldeto.support.utils.Resource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import retrofit2.HttpException
import session.LoginRepository

class CommunityViewModel(
    private val service: VanillaService,
    private val repository: LoginRepository
) : ViewModel() {

    private suspend fun loadData(session: Session): Resource<VanillaState, VanillaFailure> =
        coroutineScope {
            // Both requests start before either is awaited, so they run in parallel; if one
            // throws, coroutineScope cancels the other and rethrows into the caller's catch.
            val deferred = async { service.getAuthorization(session.token) }
            val loginState = async { service.getVanillaState() }
            val code = deferred.await()
            val cookies = loginState.await().cookies
            // Awaiting the same completed Deferred again returns its stored result without a
            // second request.
            val state = loginState.await().state
            Resource.success(VanillaState(code, cookies, state))
        }

    fun loginToVanilla(): LiveData<Resource<VanillaState, VanillaFailure>> =
        liveData {
            emit(Resource.loading())
            try {
                val session = repository.getSession()
                if (session != null) {
                    emit(loadData(session))
                } else {
                    emit(Resource.error(VanillaFailure.NULL_SESSION))
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                Logger.error(TAG, "Login to community failed!", exception)
                FirebaseCrashlytics.getInstance().log("Login to community failed!")
                FirebaseCrashlytics.getInstance().recordException(exception)
                if (exception is HttpException) {
                    // For example, 401 maps to UNAUTHORIZED while 500 falls to UNKNOWN_HTTP_CODE.
                    when (exception.code()) {
                        401 -> emit(Resource.error(VanillaFailure.UNAUTHORIZED))
                        403 -> emit(Resource.error(VanillaFailure.FORBIDDEN))
                        else -> emit(Resource.error(VanillaFailure.UNKNOWN_HTTP_CODE))
                    }
                } else {
                    emit(Resource.error(VanillaFailure.RUNTIME_ERROR))
                }
            }
        }

    companion object {
        private const val TAG = "CommunityViewModel"
    }
}
