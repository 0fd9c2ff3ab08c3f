package com.peldeto.support.features.login.workers

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.features.profile.network.ProfileService
import com.peldeto.support.ui.AppStart
import kotlinx.coroutines.runBlocking
import localserver.CrmSso
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.LocalDateTime
import session.LoginRepository
import session.SessionStore
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class RefreshTokenWorkerTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        SessionStore.clearSession()
        // The app has started before: its Remote Config defaults give the CRM base URL.
        AppStart.launchToDiscovery()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** What work-testing's TestListenableWorkerBuilder does: the worker with parameters of its own. */
    private fun worker(): RefreshTokenWorker {
        val executor = Executors.newSingleThreadExecutor()
        val parameters = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() }
        )
        return RefreshTokenWorker(context, parameters)
    }

    private fun storeSessionOf(email: String): Session {
        val sso = server.service(CrmSso::class.java)
        sso.addUser(email, email.substringBefore('@'))
        val signIn = sso.signIn(email)
        val session = Session(signIn["accessToken"].asString, signIn["refreshToken"].asString, LocalDateTime.of(2024, 1, 1, 0, 0))
        GlobalContext.get().get<LoginRepository>().saveSession(session)
        return session
    }

    @Test
    fun aStoredSessionIsReplacedByTheServersNewOne() = runBlocking {
        val old = storeSessionOf("bob@example.com")

        assertEquals(ListenableWorker.Result.success(), worker().doWork())

        val refreshed = GlobalContext.get().get<LoginRepository>().getSession()!!
        assertNotEquals(old.token, refreshed.token)
        assertNotEquals(old.tokenRefreshTime, refreshed.tokenRefreshTime)
        // The new access token is one the CRM accepts.
        assertEquals("bob@example.com", GlobalContext.get().get<ProfileService>().getProfile(refreshed.token).email)
    }

    @Test
    fun aRefusedRefreshKeepsTheStoredSessionAndStillSucceeds() = runBlocking {
        val old = storeSessionOf("cy@example.com")
        val refused = old.copy(refreshToken = "not-issued")
        GlobalContext.get().get<LoginRepository>().saveSession(refused)

        assertEquals(ListenableWorker.Result.success(), worker().doWork())

        assertEquals(refused, GlobalContext.get().get<LoginRepository>().getSession())
    }
}
