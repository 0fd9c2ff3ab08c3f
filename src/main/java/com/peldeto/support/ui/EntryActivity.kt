/*
 * Hosts the main screen: a drawer layout with a bottom navigation bar, a support overlay and a
 * NavHostFragment whose graph starts at the login destination. Once EntryViewModel reports that
 * background tasks are done, it posts device, app and notification properties, then after 5
 * seconds restarts the graph at discovery and routes to the tutorial, a pending deep link or the
 * permission screen. A fragment lifecycle callback shows or hides the bottom bar, the overlay and
 * the drawer based on the type of the top fragment in the nav host. Between onResume and onPause a
 * destination listener sets orientation and logs screen views, and each resume checks Play for a
 * required in-app update.
 */
package com.peldeto.support.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import ui.binding.MainDrawerBinding
import app.block.BlockViewModel
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.analytics.NavigationEvents
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.persistence.TutorialStorage
import com.peldeto.support.utils.navigateIfDifferent
import com.google.firebase.remoteconfig.remoteConfig
import device.DeviceProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import notifications.NotificationProperties
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.firebase.Firebase as AppServices

class EntryActivity : AppCompatActivity() {
    /**
     * The three view models and the storage below are resolved through Koin when first used.
     */
    private val entryViewModel: EntryViewModel by viewModel()
    /**
     * Despite its name, this model's blockLiveData only decides which bottom menu is inflated.
     */
    private val analyticsViewModel: BlockViewModel by viewModel()
    private val loginViewModel: SessionViewModel by viewModel()

    private lateinit var binding: MainDrawerBinding
    /**
     * Request code shared by both in-app update flows started in onResume.
     */
    private val updateRequestCode: Int = 100

    private val persistence: TutorialStorage by inject()

    /**
     * A visible avatar on the support button sends the user to support; without one it opens the
     * account login screen.
     */
    private fun setupSupportButton() {
        binding.contentInclude.supportButton.setOnClickListener {
            val navAction = if (binding.contentInclude.supportButton.avatarShown) {
                R.id.action_global_support
            } else {
                R.id.action_global_myAccountLoginFragment
            }
            navController.navigateIfDifferent(navAction)
        }
    }

    companion object

    /**
     * Registered only in onResume and removed in onPause, so orientation changes and screen
     * logging run only while the activity is resumed.
     */
    private val destinationChangedListener =
        NavController.OnDestinationChangedListener { _, destination, _ ->
            updateOrientation(destination.id)
            logScreenView(destination.id)
        }

    /**
     * Both are assigned in onCreate; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController

    private fun setupDrawerButton() {
        binding.contentInclude.drawerButton.setOnClickListener {
            binding.drawerLayout.open()
        }
    }

    /**
     * The destination id's resource entry name is used as both screen class and screen name; for
     * example, device_health_tab_fragment is logged under that exact string.
     */
    private fun logScreenView(destinationId: Int) {
        val screenName = resources.getResourceEntryName(destinationId)
        val params = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }


    /**
     * Catching SecurityException separately gives it its own log line; every failure is recorded
     * to Crashlytics and does not reach the caller.
     */
    private fun initAds() {
        try {
            MobileAds.initialize(this) {
                // initialization status is not used
            }
        } catch (se: SecurityException) {
            FirebaseCrashlytics.getInstance().run {
                log("Caught MobileAds security exception")
                recordException(se)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().run {
                log("Caught MobileAds exception")
                recordException(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place before any view is inflated.
        setTheme(R.style.Theme_MyPhone_NoActionBar)
        super.onCreate(savedInstanceState)
        // a deep link is kept aside and handled once the main graph is in place
        val deepLinkIntent = if (intent.data?.scheme == "myphone" ||
            intent.hasExtra("android-support-nav:controller:deepLinkIds")
        ) {
            // The activity intent is cleared after it is captured, so assigning the login-start
            // graph below does not act on the link; it is replayed later in the delayed block.
            intent.also { setIntent(null) }
        } else {
            null
        }
        binding = MainDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        val inflater = navHostFragment.navController.navInflater
        val graph = inflater.inflate(R.navigation.navigation_graph_main)
        // The graph first starts at login, and the delayed block below switches its start to
        // discovery.
        graph.setStartDestination(R.id.login_fragment)
        navController = navHostFragment.navController
        navController.graph = graph
        setupBottomNavigation()
        setupFragmentLifecycleCallbacks()
        setupDrawerButton()
        setupSupportButton()
        // initAds runs in a coroutine on the main dispatcher, after onCreate has finished its own
        // work.
        CoroutineScope(Dispatchers.Main).launch {
            initAds()
        }
        // The callback runs on each emission, and each run posts the properties again and
        // schedules another graph reset.
        entryViewModel.backgroundTasksCompleted.observe(this@EntryActivity) {
            AnalyticsRepository.getInstance().run {
                postProperty(DeviceProperties.deviceInfo())
                postProperty(DeviceProperties.appInfo())
                val notificationManager =
                    NotificationManagerCompat.from(this@EntryActivity)
                postProperty(
                    NotificationProperties.notificationsEnabled(notificationManager.areNotificationsEnabled())
                )
            }
            // Assigning the graph again after 5000 ms restarts navigation at discovery, which
            // replaces the login destination.
            Handler(Looper.getMainLooper()).postDelayed({
                graph.setStartDestination(R.id.discovery)
                navController.graph = graph

                // The tutorial is shown only when the remote flag is on and storage says it is not
                // done; for example, a true flag with isTutorialDone false goes to the tutorial
                // and leaves any deep link unhandled.
                val isTutorialEnable = AppServices.remoteConfig.getBoolean("onboarding_enabled")
                val isTutorialDone = persistence.isTutorialDone
                if (isTutorialEnable && !isTutorialDone) {
                    navController.navigateIfDifferent(R.id.action_fragment_Tutorial)
                } else {
                    // With no saved link, the current intent is tried, which onNewIntent may have
                    // replaced; if handleDeepLink returns false, the permission action runs
                    // instead.
                    if (!navController.handleDeepLink(deepLinkIntent ?: intent)) {
                        navController.navigateIfDifferent(R.id.action_permissionFragment)
                    }
                }
            }, 5000)
        }
    }

    /**
     * setIntent keeps the newest intent for later reads of `intent`, such as the fallback in the
     * delayed block, and the link is handled at once against the current graph.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        navController.handleDeepLink(intent)
    }

    /**
     * When hidden, the overlay is gone and the drawer is locked closed; in both cases the bottom
     * bar ends up visible, so hideBottomNav hides it again after calling this.
     */
    private fun setSupportVisible(isVisible: Boolean = true) {
        if (isVisible) {
            binding.contentInclude.root.isVisible = true
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            binding.contentInclude.root.isVisible = false
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        binding.bottomNavigation.isVisible = true
    }

    private fun showBottomNav() {
        setSupportVisible(false)
        binding.bottomNavigation.isVisible = true
    }

    /**
     * On tablets, detected through R.bool.isTablet, the device health tab is locked to landscape;
     * on other devices it is locked to portrait.
     */
    private fun updateOrientation(destinationId: Int) {
        val isTablet = resources.getBoolean(R.bool.isTablet)
        // Any other destination releases the lock set for device_health_tab_fragment.
        requestedOrientation = when (destinationId) {
            R.id.device_health_tab_fragment -> {
                if (isTablet) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * The 500 ms wait starts only once the activity is resumed, and the drawer is closed only if
     * it is still open on the start side.
     */
    fun closeNavigationDrawer() {
        lifecycleScope.launchWhenResumed {
            delay(500)
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) binding.drawerLayout.close()
        }
    }

    private fun setupFragmentLifecycleCallbacks() {
        val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                dispatchFragmentResumed(f) { super.onFragmentResumed(fm, f) }
            }
        }
        // Passing true also reports fragments nested inside the NavHostFragment, which is where
        // the screen fragments live.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
    }

    /**
     * Only the first child of the nav host's child manager counts as the top screen; that list
     * must not be empty here, or indexing it throws.
     */
    private fun dispatchFragmentResumed(f: Fragment, callSuperMethod: () -> Unit) {

        /**
         * having intermediate [NavHostFragment] for nested fragments
         * hence top most fragment will be fragment 0 in child hierarchy
         */
        if (f !is NavHostFragment
            && f.id == navHostFragment.childFragmentManager.fragments[0].id
        ) updateForFragment(f)

        callSuperMethod()
    }

    /**
     * The first matching type wins. A fragment that is both ViewBindingHost and ScreenContent
     * hides the bottom bar. ScreenInfoProvider shows the overlay, unlocks the drawer and keeps the
     * bar visible.
     */
    private fun updateForFragment(f: Fragment) {
        when (f) {
            is ViewBindingHost -> hideBottomNav()
            is ScreenContent -> showBottomNav()
            is ScreenInfoProvider -> setSupportVisible()
            else -> showBottomNav()
        }
    }

    private fun hideBottomNav() {
        setSupportVisible(false)
        binding.bottomNavigation.isVisible = false
    }

    /**
     * Maps the six known tab ids to tap events tagged "bottom_navigation"; any other id posts
     * nothing.
     */
    private fun Int.trackNavigationItem() {
        val repository = AnalyticsRepository.getInstance()
        when (this) {
            R.id.device_health -> repository.postEvent(
                NavigationEvents.deviceHealthTabTap(
                    "bottom_navigation"
                )
            )

            R.id.discovery -> repository.postEvent(
                NavigationEvents.discoveryTabTap(
                    "bottom_navigation"
                )
            )

            R.id.menu -> repository.postEvent(
                NavigationEvents.menuTabTap(
                    "bottom_navigation"
                )
            )

            R.id.my_account -> repository.postEvent(
                NavigationEvents.myAccountTabTap(
                    "bottom_navigation"
                )
            )

            R.id.subs -> repository.postEvent(
                NavigationEvents.subscriptionsTabTap(
                    "bottom_navigation"
                )
            )

            R.id.support -> repository.postEvent(
                NavigationEvents.supportTabTap(
                    "bottom_navigation"
                )
            )
        }
    }

    /**
     * The menu is cleared and inflated again on each emission; the subscriptions menu is used only
     * when both the remote flag and mySubscriptions are true.
     */
    private fun setupBottomNavigation() {
        val bottomNavigationView = binding.bottomNavigation
        val remoteConfig = AppServices.remoteConfig
        analyticsViewModel.blockLiveData.observe(this) {
            val enabled = remoteConfig.getBoolean("subscriptions_active") && it.mySubscriptions
            bottomNavigationView.menu.clear()
            if (enabled) {
                bottomNavigationView.inflateMenu(R.menu.bottom_nav_menu)
            } else {
                bottomNavigationView.inflateMenu(R.menu.bottom_nav_menu_no_sub)
            }
        }
        // The item listeners set after this call replace the ones setupWithNavController
        // installed, so they must call onNavDestinationSelected themselves.
        NavigationUI.setupWithNavController(bottomNavigationView, navController)
        bottomNavigationView.setOnItemSelectedListener  { item ->
            if ((item.itemId == R.id.my_account || item.itemId == R.id.subs) && loginViewModel.sessionState.value != true) {
                val arg = when (item.itemId) {
                    R.id.my_account -> {
                        "fromMyAccount"
                    }
                    R.id.subs -> {
                        "fromSubs"
                    }
                    else -> {
                        "regular"
                    }
                }
                navController.navigateIfDifferent(
                    R.id.action_global_myAccountLoginFragment,
                    bundleOf(arg to true)
                )
                return@setOnItemSelectedListener false
            }
            // The tap is tracked before navigating, and returning true marks the item as selected.
            item.itemId.trackNavigationItem()
            NavigationUI.onNavDestinationSelected(item, navController)
            true
        }
        // Reselecting a tab does nothing when already on its destination; from a deeper screen in
        // that tab it tracks the tap and navigates to the tab again.
        bottomNavigationView.setOnItemReselectedListener { item ->
            if (navController.currentDestination?.id == item.itemId) {
                // already on this destination
            } else {
                item.itemId.trackNavigationItem()
                NavigationUI.onNavDestinationSelected(item, navController)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        navController.removeOnDestinationChangedListener(destinationChangedListener)
    }

    override fun onResume() {
        super.onResume()
        navController.addOnDestinationChangedListener(destinationChangedListener)

        // The update check repeats on every resume, not just once per launch.
        val appUpdateManager = AppUpdateManagerFactory.create(/* context= */this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Example: with lowest_allowed_version at 124500, 124416 is lower, so an available update
        // that allows the immediate type starts the blocking flow; at 124416 or below, no forced
        // flow starts.
        val lowestAllowedVersion = AppServices.remoteConfig.getLong("lowest_allowed_version")

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            // 124416 is this build's version code
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && 124416L < lowestAllowedVersion
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                appUpdateManager.startUpdateFlowForResult(
                   /* appUpdateInfo = */ appUpdateInfo,
                   /* appUpdateType = */ AppUpdateType.IMMEDIATE,
                   /* activity = */ this,
                   /* requestCode = */ updateRequestCode)
            } else if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            ) {
               // If an in-app update is already running, resume the update.
                appUpdateManager.startUpdateFlowForResult(
                    /* appUpdateInfo = */ appUpdateInfo,
                    /* appUpdateType = */ AppUpdateType.IMMEDIATE,
                    /* activity = */ this,
                    /* requestCode = */ updateRequestCode)
            }
        }


    }
}
