package com.peldeto.support.ui

import android.os.Build
import com.peldeto.support.features.block.db.BlockRepository
import com.peldeto.support.features.login.model.Session
import io.paperdb.Paper
import localserver.BlockBackend
import localserver.CrmSso
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDateTime
import session.LoginRepository
import session.SessionStore

@RunWith(RobolectricTestRunner::class)
class EntryViewModelTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        SessionStore.clearSession()
        Paper.book("block_config_book").destroy()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun startUpStepsFinishWithTheBlockAnswerAndProfileStored() {
        server.service(BlockBackend::class.java).setAvailability(Build.MODEL, "shop", false)
        val sso = server.service(CrmSso::class.java)
        sso.addUser("ann@example.com", "ann")
        val signIn = sso.signIn("ann@example.com")
        val koin = org.koin.core.context.GlobalContext.get()
        val loginRepository = koin.get<LoginRepository>()
        loginRepository.saveSession(Session(signIn["accessToken"].asString, signIn["refreshToken"].asString, LocalDateTime.now()))

        assertEquals(true, AppStart.await(koin.get<EntryViewModel>().backgroundTasksCompleted))
        // The block service's answer for this model, kept in the cache.
        val cached = koin.get<BlockRepository>().loadCachedAvailability()
        assertNotNull(cached)
        assertFalse(cached!!.shop)
        assertTrue(cached.careCenter)
        assertNotNull(server.service(BlockBackend::class.java).lastRequest(Build.FINGERPRINT))
        // The signed-in user's CRM profile was loaded into the session holder.
        assertEquals("ann@example.com", loginRepository.getProfile().value?.email)
    }
}
