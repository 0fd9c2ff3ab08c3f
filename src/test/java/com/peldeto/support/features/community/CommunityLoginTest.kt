package com.peldeto.support.features.community

import android.os.Looper
import com.peldeto.support.R
import com.peldeto.support.features.ProgramsApp
import com.peldeto.support.features.community.model.VanillaFailure
import com.peldeto.support.features.community.model.VanillaState
import com.peldeto.support.features.community.network.VanillaService
import com.peldeto.support.features.community.viewmodel.CommunityViewModel
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.utils.Resource
import com.peldeto.support.utils.Status
import localserver.CrmSso
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDateTime
import session.ProfileInfoStore
import session.ProfileViewModel2
import session.SessionStore

@RunWith(RobolectricTestRunner::class)
class CommunityLoginTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        ProgramsApp.start()
        server = LocalServer.start()
    }

    @After
    fun tearDown() {
        ProgramsApp.stop()
        if (::server.isInitialized) server.stop()
    }

    private fun login(repository: ProfileViewModel2): Resource<VanillaState, VanillaFailure> {
        val result = CommunityViewModel(VanillaService(context), repository).loginToVanilla()
        result.observeForever { }
        val deadline = System.currentTimeMillis() + 10_000
        while (result.value?.status == Status.LOADING && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result.value!!
    }

    @Test
    fun aSignedInUserGetsTheForumCodeAndTheStateCaughtOnTheRedirects() {
        val sso = server.service(CrmSso::class.java)
        sso.addUser("ann@example.com", "ann")
        val repository = ProfileViewModel2(ProfileInfoStore(context))
        repository.saveSession(Session(sso.signIn("ann@example.com").get("accessToken").asString, null, LocalDateTime.now()))

        val result = login(repository)

        assertEquals(Status.SUCCESS, result.status)
        val state = result.data!!
        assertTrue(state.code.isNotEmpty() && state.state.isNotEmpty())
        // The sign-in cookie the forum set on its redirect, for the web view's OAuth step.
        assertTrue(state.cookies.any { it.startsWith("Vanilla-Transient=") })
    }

    @Test
    fun signedInUsersGoToTheForumWhereARefusedSessionSignsTheAppOutToTheLogin() {
        ProgramsApp.keepSession("stale-token")
        val navController = ProgramsApp.show(R.id.communityFragment).navController

        val signedIn = GlobalContext.get().get<ProfileViewModel2>().getLoggedIn()
        ProgramsApp.await(signedIn) { !it }

        assertEquals(R.id.landingFragment, navController.currentDestination?.id)
        assertNull(SessionStore.readSession())
    }
}

