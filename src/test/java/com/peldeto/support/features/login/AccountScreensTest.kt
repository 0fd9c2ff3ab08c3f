package com.peldeto.support.features.login

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentLoginBinding
import com.peldeto.support.databinding.FragmentLoginPinCodeBinding
import com.peldeto.support.databinding.FragmentProfileBinding
import com.peldeto.support.features.device.db.DeviceRepository
import com.peldeto.support.features.login.model.EmailSessionRequest
import com.peldeto.support.features.login.model.LoginData
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.features.login.network.SsoService
import com.peldeto.support.features.profile.network.ProfileService
import com.peldeto.support.ui.AppStart
import com.peldeto.support.ui.EntryActivity
import io.paperdb.Paper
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDateTime
import session.ProfileViewModel2
import session.SessionStore

/** The sign-in and account screens of the main graph, against the local server. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        // A default handler, as a device's runtime gives: without one, Crashlytics' handler ends the JVM when
        // Firebase Sessions' service binding fails on its background thread under Robolectric.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in ${thread.name}: $e") }
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        Paper.init(context)
        SessionStore.clearSession()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun signingInByEmailAndPinStoresTheSessionAndOpensMyAccount() {
        val sso = server.service(CrmSso::class.java)
        sso.addUser("fay@example.com", "fay")
        // The device token the start-up stores; the email request carries it.
        GlobalContext.get().get<DeviceRepository>().setFirebaseToken("fcm-token")
        val host = open(R.id.landingFragment, bundleOf("fromMyAccount" to true))
        val login = FragmentLoginBinding.bind(host.screen.requireView())
        login.emailField.setText("fay@example.com")
        login.primaryButton.performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.pinCodeFragment }

        FragmentLoginPinCodeBinding.bind(host.screen.requireView()).pinView.setText(sso.pinCode("fay@example.com"))
        idleUntil { host.navController.currentDestination?.id == R.id.myAccountFragment }

        assertEquals(R.id.myAccountFragment, host.navController.currentDestination?.id)
        val stored = SessionStore.readSession()!!
        assertEquals("fay@example.com", runBlocking { GlobalContext.get().get<ProfileService>().getProfile(stored.token) }.email)
        assertEquals(true, GlobalContext.get().get<ProfileViewModel2>().loggedIn.value)
    }

    @Test
    fun aWrongPinShowsItsErrorAndStoresNoSession() {
        val sso = server.service(CrmSso::class.java)
        sso.addUser("dan@example.com", "dan")
        val token = runBlocking {
            GlobalContext.get().get<SsoService>().sendEmailSession(
                EmailSessionRequest("dan@example.com", "fcm-token", LoginData.getLoginData(context), showPinCode = true)
            )
        }
        val wrong = ((sso.pinCode("dan@example.com").toInt() + 1) % 10000).toString().padStart(4, '0')
        val host = open(R.id.pinCodeFragment, bundleOf("token" to token, "email" to "dan@example.com"))
        val pin = FragmentLoginPinCodeBinding.bind(host.screen.requireView())

        pin.pinView.setText(wrong)
        idleUntil { pin.titleText.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, pin.titleText.visibility)
        assertEquals(context.getString(R.string.error_pin_screen_description), pin.titleText.text.toString())
        assertNull(SessionStore.readSession())
    }

    @Test
    fun signingInWithGoogleFromTheAccountTabStoresTheSessionAndOpensMyAccount() {
        server.service(CrmSso::class.java).addUser("hal@example.com", "hal")
        val activity = loginScreen()

        signInWithGoogle(activity, googleAccount("hal@example.com"))
        idleUntil { AppStart.navController(activity).currentDestination?.id == R.id.myAccountFragment }

        assertEquals(R.id.myAccountFragment, AppStart.navController(activity).currentDestination?.id)
        val stored = SessionStore.readSession()!!
        assertEquals("hal@example.com", runBlocking { GlobalContext.get().get<ProfileService>().getProfile(stored.token) }.email)
    }

    @Test
    fun aCancelledGooglePickerShowsTheErrorAndAnUnknownAccountOpensRegistrationWithItsNames() {
        val activity = loginScreen()

        signInWithGoogle(activity, null)
        val error = { "Google login temporarily unavailable." in AppStart.texts(activity.window.decorView) }
        idleUntil(error)
        assertTrue(error())

        signInWithGoogle(activity, googleAccount("ivy@example.com").putExtra("givenName", "Ivy")
            .putExtra("familyName", "Lund").putExtra("displayName", "ivy_lund"))
        idleUntil { AppStart.navController(activity).currentDestination?.id == R.id.registrationFragment }
        assertEquals(R.id.registrationFragment, AppStart.navController(activity).currentDestination?.id)
        assertEquals(listOf("ivy_lund", "Ivy", "Lund"), listOf(R.id.display_name_field, R.id.first_name_field, R.id.last_name_field)
            .map { activity.requireViewById<EditText>(it).text.toString() })
        assertNull(SessionStore.readSession())
    }

    @Test
    fun editingTheProfileSavesItOnTheServerAndATakenNameShowsItsError() {
        server.service(CrmSso::class.java).addUser("gus@example.com", "gus")
        signedInUser("eve@example.com")
        val host = open(R.id.myProfileFragment)
        val profile = FragmentProfileBinding.bind(host.screen.requireView())
        // The display name is shown in emailInput, the email in phoneInput, the last name in zipInput.
        idleUntil { profile.phoneInput.text.toString() == "eve@example.com" }

        profile.emailInput.setText("gus")
        profile.cancelButton.performClick()
        idleUntil { profile.emailLayout.error != null }
        assertEquals(context.getString(R.string.wrong_display_name), profile.emailLayout.error.toString())

        profile.emailInput.setText("eve_m")
        profile.zipInput.setText("Moss")
        profile.cancelButton.performClick()
        val stored = { server.service(CrmProfile::class.java).profile("eve@example.com") }
        idleUntil { stored()["displayName"].asString == "eve_m" }
        assertEquals("eve_m", stored()["displayName"].asString)
        assertEquals("Moss", stored()["lastName"].asString)
    }

    @Test
    fun aSessionTheServerRefusesIsSignedOutAndCleared() {
        val repository = GlobalContext.get().get<ProfileViewModel2>()
        repository.saveSession(Session("not-issued", "not-issued", LocalDateTime.now()))

        open(R.id.myProfileFragment)
        idleUntil { SessionStore.readSession() == null }

        assertNull(SessionStore.readSession())
        assertEquals(false, repository.loggedIn.value)
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** An activity hosting the main graph, opened at [destination] with [args]. */
    private fun open(destination: Int, args: Bundle? = null): NavHostFragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        // A container of its own, as the app's nav_host_fragment, so that snackbars find the content view.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, host)
            .setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.navigation_graph_main)
        graph.startDestination = destination
        host.navController.setGraph(graph, args)
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /** Signed out, from the app's start: the account tab opens the login screen. */
    private fun loginScreen(): EntryActivity {
        val activity = AppStart.launchToDiscovery()
        activity.requireViewById<BottomNavigationView>(R.id.bottom_navigation).requireViewById<View>(R.id.my_account).performClick()
        AppStart.idle()
        return activity
    }

    /** The account picker's answer for a Google account, as Android's picker gives it. */
    private fun googleAccount(email: String) =
        Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google")

    /** Taps the Google button and answers the picker it starts with [account], or cancels it when null. */
    private fun signInWithGoogle(activity: EntryActivity, account: Intent?) {
        activity.requireViewById<View>(R.id.secondary_button).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, if (account == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, account)
    }

    private val NavHostFragment.screen: Fragment
        get() = childFragmentManager.primaryNavigationFragment!!

    private fun signedInUser(email: String): Session {
        val sso = server.service(CrmSso::class.java)
        sso.addUser(email, email.substringBefore('@'))
        val signIn = sso.signIn(email)
        val session = Session(signIn["accessToken"].asString, signIn["refreshToken"].asString, LocalDateTime.now())
        GlobalContext.get().get<ProfileViewModel2>().saveSession(session)
        return session
    }
}
