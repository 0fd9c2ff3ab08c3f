package com.peldeto.support.features.community

import com.peldeto.support.R
import com.peldeto.support.features.community.network.VanillaService
import com.peldeto.support.features.community.viewmodel.CommunityViewModel
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.ui.AppStart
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
import org.threeten.bp.LocalDateTime
import session.ProfileInfoStore
import session.LoginRepository
import session.SessionStore

@RunWith(RobolectricTestRunner::class)
class CommunityLoginTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aSignedInUserGetsTheForumCodeAndTheStateCaughtOnTheRedirects() {
        val context = AppStart.launchToDiscovery().application
        val sso = server.service(CrmSso::class.java)
        sso.addUser("ann@example.com", "ann")
        val repository = LoginRepository(ProfileInfoStore(context))
        repository.saveSession(Session(sso.signIn("ann@example.com").get("accessToken").asString, null, LocalDateTime.now()))

        val result = AppStart.await(CommunityViewModel(VanillaService(context), repository).loginToVanilla()) { it.status != Status.LOADING }

        assertEquals(Status.SUCCESS, result.status)
        val state = result.data!!
        assertTrue(state.code.isNotEmpty() && state.state.isNotEmpty())
        // The sign-in cookie the forum set on its redirect, for the web view's OAuth step.
        assertTrue(state.cookies.any { it.startsWith("Vanilla-Transient=") })
    }

    @Test
    fun signedInUsersGoToTheForumWhereARefusedSessionSignsTheAppOutToTheLogin() {
        AppStart.keepSession("stale-token")
        val activity = AppStart.launchToDiscovery()
        // The search's community row, the forum's only way in.
        AppStart.adapterRows(AppStart.search(activity, "forum")).last { activity.getString(R.string.search_try_community) in AppStart.texts(it) }.performClick()

        AppStart.await(GlobalContext.get().get<LoginRepository>().getLoggedIn()) { !it }

        assertEquals(R.id.landingFragment, AppStart.navController(activity).currentDestination?.id)
        assertNull(SessionStore.readSession())
    }
}
