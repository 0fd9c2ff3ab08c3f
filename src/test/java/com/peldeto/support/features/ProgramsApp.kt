package com.peldeto.support.features

import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.appcontent.appContentModule
import com.peldeto.support.features.carecenter.careCenterModule
import com.peldeto.support.features.chat.chatModule
import com.peldeto.support.features.community.communityModule
import com.peldeto.support.features.device.deviceModule
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.features.login.ssoModule
import com.peldeto.support.features.preview.previewModule
import com.peldeto.support.features.profile.profileModule
import com.peldeto.support.features.settings.settingsModule
import com.peldeto.support.features.subscriptions.subscriptionsModule
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import localserver.CrmSso
import localserver.LocalServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDateTime
import session.ProfileViewModel2
import session.SessionStore

/**
 * The app's objects for the preview, subscriptions, care-centre, chat and community tests: Koin as the
 * application starts it. Until SupportApplication is the manifest's application, [start] starts Koin
 * with the modules these screens use (and [stop] ends only what it started).
 */
object ProgramsApp {
    val context get() = RuntimeEnvironment.getApplication()
    private var startedKoin = false

    fun start(): Koin = runBlocking {
        // Robolectric binds services with no binder; Firebase Sessions' lifecycle client then fails on
        // a background thread and Crashlytics ends the VM. Give its service a binder, as Android does.
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, "com.google.firebase.sessions.SessionLifecycleService"),
            Messenger(Handler(Looper.getMainLooper())).binder
        )
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:123:android:abc").setProjectId("p")
                    .setGcmSenderId("123").setApiKey("AIzaSyA0000000000000000000000000000000a").build()
            )
        }
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).await()
        Paper.init(context)
        SessionStore.clearSession()
        GlobalContext.getOrNull() ?: startKoin {
            androidContext(context)
            modules(module { single { BrazeTracker(get()) } }, appContentModule, settingsModule, ssoModule, deviceModule,
                profileModule, previewModule, subscriptionsModule, careCenterModule, chatModule, communityModule)
        }.koin.also { startedKoin = true }
    }

    fun stop() {
        if (startedKoin) stopKoin()
        startedKoin = false
    }

    /** Signs [email] in at the local server's CRM and keeps the session. */
    fun signIn(server: LocalServer, email: String) {
        val sso = server.service(CrmSso::class.java)
        sso.addUser(email, email.substringBefore('@'))
        keepSession(sso.signIn(email).get("accessToken").asString)
    }

    /** Keeps a session with [token] and marks the app signed in, as the app does with a new session. */
    fun keepSession(token: String) {
        GlobalContext.get().get<ProfileViewModel2>().apply {
            saveSession(Session(token, null, LocalDateTime.now()))
            startLogout()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Shows the main graph in an activity, from [startDestination] (the preview screen when null). */
    fun show(startDestination: Int? = null): NavHostFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val navController = host.navController
        navController.graph = navController.navInflater.inflate(R.navigation.navigation_graph_main).apply {
            this.startDestination = startDestination ?: R.id.previewFragment
        }
        return host
    }

    /** Runs the main looper, giving background work real time, until [done] holds (at most 15 s). */
    fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs the main looper, giving background work real time, until [live] holds a value that [done] accepts. */
    fun <T> await(live: LiveData<T>, done: (T) -> Boolean = { true }): T {
        live.observeForever { }
        runUntil { live.value?.let(done) == true }
        return live.value!!
    }
}
