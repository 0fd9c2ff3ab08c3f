package com.peldeto.support.features.login.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.login.analytics.RefreshTokenException
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.features.login.network.SsoService
import com.peldeto.support.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.LocalDateTime
import session.LoginRepository

/**
 * Background job that renews the stored session tokens; the repository and SSO service come from
 * Koin because WorkManager builds the worker with only a context and parameters.
 */
class RefreshTokenWorker(ctx: Context, params: WorkerParameters) :
    CoroutineWorker(ctx, params),
    KoinComponent {

    private val sessionRepository: LoginRepository by inject()
    private val ssoService: SsoService by inject()

    override suspend fun doWork(): Result = try {
        val session = sessionRepository.getSession()
        // Refresh is tried only when a session exists with a non-empty access token and a
        // non-empty refresh token; otherwise nothing is sent and the worker still reports success.
        if (session != null && session.token.isNotEmpty() && !session.refreshToken.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                try {
                    // Both the current access token and the refresh token are sent, and both
                    // values in the response replace the saved pair.
                    val refreshedSession = ssoService.refreshSession(
                        token = session.token,
                        refreshToken = session.refreshToken
                    )
                    sessionRepository.saveSession(
                        Session(
                            token = refreshedSession.accessToken,
                            refreshToken = refreshedSession.refreshToken,
                            tokenRefreshTime = LocalDateTime.now()
                        )
                    )
                    Logger.info(tag = "RefreshTokenWorker", msg = "Refreshed CRM token")
                } catch (e: Exception) {
                    // Errors from the refresh or the save are logged and reported to Crashlytics
                    // here, so the job still ends in success and WorkManager does not retry it.
                    Logger.error(tag = "RefreshTokenWorker", msg = "Failed to update CRM refresh token!", throwable = e)
                    FirebaseCrashlytics.getInstance().apply {
                        log("Failed to update CRM refresh token!")
                        recordException(RefreshTokenException(e))
                    }
                }
            }
        }

        Result.success()
    } catch (e: Throwable) {
        // Only reached by throwables that escape the inner catch, such as errors from getSession,
        // which end the job as failure.
        Result.failure()
    }

    companion object
}
