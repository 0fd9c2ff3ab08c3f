package com.peldeto.support.features.login

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentLoginBinding
import com.peldeto.support.databinding.FragmentLoginPinCodeBinding
import com.peldeto.support.databinding.FragmentProfileBinding
import com.peldeto.support.features.device.db.DeviceRepository
import com.peldeto.support.features.profile.network.ProfileService
import com.peldeto.support.ui.AppStart
import com.peldeto.support.ui.EntryActivity
import kotlinx.coroutines.runBlocking
import localserver.CrmProfile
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import session.LoginRepository
import session.SessionStore

/** The sign-in and account screens, from the app's start, against the local server. */
// A tall screen, so the drawer's opened section shows whole.
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        SessionStore.clearSession()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun signingInByEmailAndPinShowsAWrongPinsErrorThenStoresTheSessionAndOpensMyAccount() {
        val sso = server.service(CrmSso::class.java)
        sso.addUser("fay@example.com", "fay")
        // The device token the start-up stores; the email request carries it.
        GlobalContext.get().get<DeviceRepository>().setFirebaseToken("fcm-token")
        val activity = loginScreen()
        val login = FragmentLoginBinding.bind(AppStart.screen(activity))
        login.emailField.setText("fay@example.com")
        login.primaryButton.performClick()
        assertTrue(AppStart.runUntil { AppStart.navController(activity).currentDestination?.id == R.id.pinCodeFragment })
        val pin = FragmentLoginPinCodeBinding.bind(AppStart.screen(activity))

        pin.pinView.setText(((sso.pinCode("fay@example.com").toInt() + 1) % 10000).toString().padStart(4, '0'))
        assertTrue(AppStart.runUntil { pin.titleText.visibility == View.VISIBLE })
        assertEquals(activity.getString(R.string.error_pin_screen_description), pin.titleText.text.toString())
        assertNull(SessionStore.readSession())

        pin.pinView.setText(sso.pinCode("fay@example.com"))
        assertTrue(AppStart.runUntil { AppStart.navController(activity).currentDestination?.id == R.id.myAccountFragment })
        val stored = SessionStore.readSession()!!
        assertEquals("fay@example.com", runBlocking { GlobalContext.get().get<ProfileService>().getProfile(stored.token) }.email)
        assertEquals(true, GlobalContext.get().get<LoginRepository>().loggedIn.value)
    }
    @Test
    fun signingInWithGoogleFromTheAccountTabStoresTheSessionAndOpensMyAccount() {
        server.service(CrmSso::class.java).addUser("hal@example.com", "hal")
        val activity = loginScreen()

        signInWithGoogle(activity, googleAccount("hal@example.com"))

        assertTrue(AppStart.runUntil { AppStart.navController(activity).currentDestination?.id == R.id.myAccountFragment })
        val stored = SessionStore.readSession()!!
        assertEquals("hal@example.com", runBlocking { GlobalContext.get().get<ProfileService>().getProfile(stored.token) }.email)
    }

    @Test
    fun aCancelledGooglePickerShowsTheErrorAndAnUnknownAccountOpensRegistrationWithItsNames() {
        val activity = loginScreen()

        signInWithGoogle(activity, null)
        assertTrue(AppStart.runUntil { "Google login temporarily unavailable." in AppStart.texts(activity.window.decorView) })

        signInWithGoogle(activity, googleAccount("ivy@example.com").putExtra("givenName", "Ivy")
            .putExtra("familyName", "Lund").putExtra("displayName", "ivy_lund"))
        assertTrue(AppStart.runUntil { AppStart.navController(activity).currentDestination?.id == R.id.registrationFragment })
        assertEquals(listOf("ivy_lund", "Ivy", "Lund"), listOf(R.id.display_name_field, R.id.first_name_field, R.id.last_name_field)
            .map { activity.requireViewById<EditText>(it).text.toString() })
        assertNull(SessionStore.readSession())
    }

    @Test
    fun aFailedGoogleTokenRequestShowsTheErrorInsteadOfCrashing() {
        val activity = loginScreen()

        // The picker answers an account with a blank name; Google's token request for it fails.
        signInWithGoogle(activity, googleAccount(" "))

        assertTrue(AppStart.runUntil { "Google login temporarily unavailable." in AppStart.texts(activity.window.decorView) })
        assertNull(SessionStore.readSession())
    }

    @Test
    fun editingTheProfileSavesItOnTheServerAndATakenNameShowsItsError() {
        server.service(CrmSso::class.java).addUser("gus@example.com", "gus")
        AppStart.signIn(server, "eve@example.com")
        val activity = profile()
        val profile = FragmentProfileBinding.bind(AppStart.screen(activity))
        // The display name is shown in emailInput, the email in phoneInput, the last name in zipInput.
        assertTrue(AppStart.runUntil { profile.phoneInput.text.toString() == "eve@example.com" })

        profile.emailInput.setText("gus")
        profile.cancelButton.performClick()
        assertTrue(AppStart.runUntil { profile.emailLayout.error != null })
        assertEquals(activity.getString(R.string.wrong_display_name), profile.emailLayout.error.toString())

        profile.emailInput.setText("eve_m")
        profile.zipInput.setText("Moss")
        profile.cancelButton.performClick()
        val stored = { server.service(CrmProfile::class.java).profile("eve@example.com") }
        assertTrue(AppStart.runUntil { stored()["displayName"].asString == "eve_m" })
        assertEquals("Moss", stored()["lastName"].asString)
    }

    @Test
    fun aSessionTheServerRefusesIsSignedOutAndCleared() {
        AppStart.keepSession("not-issued")

        profile()

        assertTrue(AppStart.runUntil { SessionStore.readSession() == null })
        assertEquals(false, GlobalContext.get().get<LoginRepository>().loggedIn.value)
    }

    /** Signed in, from the app's start: the drawer's account section, then its profile row. */
    private fun profile(): EntryActivity =
        AppStart.launchToDiscovery().also { AppStart.drawer(it, R.string.title_my_account, R.string.menu_item_my_profile) }

    /** Signed out, from the app's start: the account tab opens the login screen. */
    private fun loginScreen(): EntryActivity = AppStart.launchToDiscovery().also { AppStart.tab(it, R.id.my_account) }

    /** The account picker's answer for a Google account, as Android's picker gives it. */
    private fun googleAccount(email: String) =
        Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google")

    /** Taps the Google button and answers the picker it starts with [account], or cancels it when null. */
    private fun signInWithGoogle(activity: EntryActivity, account: Intent?) {
        activity.requireViewById<View>(R.id.secondary_button).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, if (account == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, account)
    }
}
