/*
 * Periodic-style background job that renews CRM SSO tokens when the session manager reports a
 * logged-in user whose token needs refreshing. The current session and two callbacks go to
 * CrmSsoClient. On success the new tokens are saved as a fresh Session; on error details go to the
 * app log and Crashlytics.
 */
package com.peldeto.support.workers

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.androidnetworking.error.ANError
import com.crashlytics.android.Crashlytics
import com.peldeto.support.SupportApplication
import com.peldeto.support.api.CrmSsoClient
import com.peldeto.support.model.login.Session
import com.peldeto.support.utils.AppLog

import org.json.JSONObject
import org.threeten.bp.LocalDateTime

class RefreshTokenWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        try {
            val sessionStore = SupportApplication.getSessionManager()
            //request for new access and refresh tokens if available.
            if (sessionStore.isLoggedIn() && (sessionStore.needsTokenRefresh())) {
                // The session is fetched again here; if it is null, nothing is sent and the worker
                // still reports success.
                SupportApplication.getSessionManager().getSession()?.let {
                    AppLog.logger.debug("RefreshTokenWorker", "Current Session:")
                    AppLog.logger.debug("RefreshTokenWorker", it.toString())
                    CrmSsoClient(applicationContext).refreshToken(it, this::storeRefreshedSession, this::logRefreshError)
                }
            }

            // Success means only that no exception escaped; the refresh outcome is reported
            // through the callbacks, not through this Result.
            return Result.success()
        } catch (error: Throwable) {
            // Any throwable ends the work as failed, which WorkManager does not retry.
            return Result.failure()
        }
    }

    private fun storeRefreshedSession(response: JSONObject) {
        val sessionStore = SupportApplication.getSessionManager()
        // getString throws if either key is absent, so a partial response saves no session.
        val newAuthToken = response.getString("accessToken")
        val newRegistrationToken= response.getString("refreshToken")
        // The stored date is the moment of the refresh, not a time taken from the response.
        val expirationDate = LocalDateTime.now()

        sessionStore.saveSession(Session(newAuthToken, newRegistrationToken, expirationDate))
        AppLog.logger.debug("RefreshTokenWorker", "Refreshed CRM token")
    }

    /**
     * Logs the error body, detail and code locally, then records a message and the exception in
     * Crashlytics.
     */
    private fun logRefreshError(error: ANError) {
        AppLog.logger.log("Error", error.errorBody)
        AppLog.logger.log("Error", error.errorDetail)
        AppLog.logger.log("Error", error.errorCode.toString())
        Crashlytics.log("Could not update refresh token")
        Crashlytics.logException(error)
    }


}
