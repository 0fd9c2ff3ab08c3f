package com.peldeto.support.screens

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.appcontent.appContentModule
import com.peldeto.support.features.appcontent.db.AppContentRepository
import com.peldeto.support.features.developeroptions.debugModule
import com.peldeto.support.features.device.deviceModule
import com.peldeto.support.features.faq.faqModule
import com.peldeto.support.features.login.ssoModule
import com.peldeto.support.features.onboarding.onboardingModule
import com.peldeto.support.features.profile.profileModule
import com.peldeto.support.features.search.searchModule
import com.peldeto.support.features.settings.settingsModule
import com.peldeto.support.features.userguide.userGuideModule
import com.peldeto.support.features.warranty.warrantyModule
import com.peldeto.support.persistence.databaseModule
import com.peldeto.support.utils.TaskStateStore
import io.paperdb.Paper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Hosts the app's main graph in a NavHostFragment, from the FAQ. */
class ScreenHostActivity : AppCompatActivity() {
    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.nav_host_fragment })
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.navigation_graph_main).apply { startDestination = R.id.faq }
        // The screens these actions lead to outside the support screens, as empty stand-ins.
        val fragments = host.navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        for (id in listOf(R.id.discovery, R.id.landingFragment)) {
            graph.addDestination(fragments.createDestination().apply { this.id = id; className = Fragment::class.java.name })
        }
        host.navController.graph = graph
    }
}

/**
 * What SupportApplication does at start for these screens. Koin is started only when no application
 * has started it (it is trivially removable once SupportApplication is the manifest's application).
 */
object ScreenTestApp {
    private var startedKoin = false

    fun start(context: Application) {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("UNCAUGHT in ${thread.name}"); e.printStackTrace() }
        }
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:123:android:abc").setProjectId("p")
                    .setGcmSenderId("123").setApiKey("AIzaSyA0000000000000000000000000000000a").build()
            )
        }
        Paper.init(context)
        // The start-up's first step (EntryViewModel): the Remote Config defaults, whose service URLs lead to the local server.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(context)
                modules(
                    module { single { TaskStateStore() }; single { BrazeTracker(get()) } },
                    databaseModule, appContentModule, warrantyModule, settingsModule, faqModule, userGuideModule,
                    ssoModule, searchModule, deviceModule, profileModule, onboardingModule, debugModule
                )
            }
            startedKoin = true
        }
    }

    /** The app content the start-up loads (EntryViewModel): here the bundled fallback content. */
    fun loadAppContent() {
        GlobalContext.get().get<AppContentRepository>().loadAppContent()
        idle()
    }

    fun stop() {
        if (startedKoin) stopKoin()
        startedKoin = false
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun host(@IdRes destination: Int? = null, args: Bundle? = null): ScreenHostActivity {
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        destination?.let { activity.navController.navigate(it, args) }
        idle()
        return activity
    }
}
