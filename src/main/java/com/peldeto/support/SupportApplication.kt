/*
 * Sets up the app process when it is created. onCreate starts Koin with the common and feature
 * modules, installs a Coil image loader that can decode SVG, initialises Paper, Firebase and
 * Braze, schedules two periodic WorkManager jobs and registers a locale-change receiver. Koin has
 * to be running before any injected value is read. The locale receiver and its repository are lazy
 * for that reason and are first touched after startKoin. The companion holds the beta flag and the
 * two scheduling functions, which code outside this class can also call.
 */
package com.peldeto.support

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import coil.Coil
import coil.ImageLoader
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import com.braze.support.BrazeLogger
import com.google.firebase.messaging.FirebaseMessaging
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.analytics.FirebaseAnalyticsTracker
import com.peldeto.support.features.appcontent.appContentModule
import com.peldeto.support.features.appcontent.db.AppContentRepository
import com.peldeto.support.features.block.blockModule
import com.peldeto.support.features.carecenter.careCenterModule
import com.peldeto.support.features.carousel.highlightModule
import com.peldeto.support.features.chat.chatModule
import com.peldeto.support.features.community.communityModule
import com.peldeto.support.features.developeroptions.debugModule
import com.peldeto.support.features.device.deviceModule
import com.peldeto.support.features.devicemonitor.deviceMonitorModule
import com.peldeto.support.features.diagnosticstool.diagnosticsModule
import com.peldeto.support.features.discovery.discoveryModule
import com.peldeto.support.features.faq.faqModule
import com.peldeto.support.features.highlights.appHighlightsModule
import com.peldeto.support.features.login.ssoModule
import com.peldeto.support.features.login.workers.RefreshTokenWorker
import com.peldeto.support.features.myaccount.myAccountModule
import com.peldeto.support.features.notifications.notificationsModule
import com.peldeto.support.features.notifications.worker.NotificationUpdateWorker
import com.peldeto.support.features.onboarding.onboardingModule
import com.peldeto.support.features.preview.previewModule
import com.peldeto.support.features.profile.profileModule
import com.peldeto.support.features.search.searchModule
import com.peldeto.support.features.settings.settingsModule
import com.peldeto.support.features.subscriptions.subscriptionsModule
import com.peldeto.support.features.userguide.userGuideModule
import com.peldeto.support.features.warranty.warrantyModule
import com.peldeto.support.persistence.databaseModule
import com.peldeto.support.ui.BrazeCustomTabsActivity
import com.peldeto.support.ui.entryModule
import com.peldeto.support.ui.menu.menuModule
import com.peldeto.support.utils.LanguageChangeReceiver
import com.peldeto.support.utils.TaskStateStore
import io.paperdb.Paper
import java.util.concurrent.TimeUnit
import coil.decode.SvgDecoder
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.dsl.module
import startup.AppInitializer

class SupportApplication : Application() {

    /**
     * Holds app-wide singletons that are not part of any feature module. BrazeTracker takes its
     * one dependency from the Koin graph through get().
     */
    private val commonModule = module {
        single { TaskStateStore() }
        single { BrazeTracker(get()) }
    }

    /**
     * All of these definitions are loaded together by startKoin in onCreate. Singles are built on
     * first request, so a definition can depend on one in a module listed after it.
     */
    private val modules = listOf(
        commonModule,
        databaseModule,
        entryModule,
        appContentModule,
        appHighlightsModule,
        warrantyModule,
        settingsModule,
        faqModule,
        userGuideModule,
        careCenterModule,
        chatModule,
        communityModule,
        ssoModule,
        searchModule,
        deviceModule,
        notificationsModule,
        deviceMonitorModule,
        profileModule,
        onboardingModule,
        highlightModule,
        previewModule,
        blockModule,
        myAccountModule,
        debugModule,
        subscriptionsModule,
        diagnosticsModule,
        discoveryModule,
        menuModule,
    )

    /**
     * Koin's inject delegate resolves on first read, so reading this before startKoin in onCreate
     * would fail.
     */
    private val contentRepository by inject<AppContentRepository>()

    /**
     * The receiver is built on first use at registerReceiver, which forces contentRepository only
     * after Koin is running. onTerminate reuses this same instance, so unregisterReceiver gets the
     * object that was registered.
     */
    private val localeReceiver by lazy {
        LanguageChangeReceiver(contentRepository)
    }

    override fun onCreate() {
        super.onCreate()

        // This must come before anything that resolves from Koin, such as localeReceiver below.
        // Level.NONE turns off Koin's own logging.
        startKoin {
            androidLogger(Level.NONE)
            androidContext(this@SupportApplication)
            modules(modules)
        }

        // Adding SvgDecoder lets the global loader decode SVG images, and setImageLoader makes
        // Coil's default calls use this loader.
        val imageLoader = ImageLoader.Builder(this)
            .componentRegistry {
                add(SvgDecoder(this@SupportApplication))
            }.build()

        Coil.setImageLoader(imageLoader)

        AppInitializer.init(applicationContext)

        Paper.init(applicationContext)

        FirebaseAnalyticsTracker(applicationContext)

        // This turns on export of message delivery metrics to BigQuery for Firebase Cloud
        // Messaging.
        FirebaseMessaging.getInstance().setDeliveryMetricsExportToBigQuery(true)

        scheduleTokenRefresh(applicationContext)
        scheduleNotificationUpdates(applicationContext)

        // The receiver gets ACTION_LOCALE_CHANGED broadcasts and holds the content repository.
        registerReceiver(localeReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))

        // Braze is disabled before it is configured below. Beta builds only change BrazeLogger's
        // level, and other builds keep the default.
        Braze.disableSdk(this)
        if (BETA) {
            BrazeLogger.logLevel = Int.MAX_VALUE
        }

        // The listener is registered on the Application, so it gets lifecycle callbacks for every
        // activity. Both of its constructor flags are set to true.
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(true, true))
        // Use BrazeCustomTabsActivity for showing url using Chrome CustomTabs
        Braze.configure(
            this,
            BrazeConfig.Builder().setCustomWebViewActivityClass(BrazeCustomTabsActivity::class.java)
                .build()
        )

    }

    override fun onTerminate() {
        super.onTerminate()

        // This unregisters the same lazily built receiver instance that onCreate registered.
        unregisterReceiver(localeReceiver)
    }

    companion object {

        /**
         * The flag is read once from BuildConfig, and isBeta exposes it read-only.
         */
        private val BETA: Boolean = BuildConfig.BETA

        fun isBeta(): Boolean = BETA

        /**
         * Runs RefreshTokenWorker about every 4 hours, within a 15-minute flex window at the end
         * of each period, and only while a network is connected. The tag and the unique work name
         * are the same string.
         */
        fun scheduleTokenRefresh(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request: PeriodicWorkRequest =
                PeriodicWorkRequest.Builder(RefreshTokenWorker::class.java, 4, TimeUnit.HOURS, 15, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .addTag("com.peldeto.support:REFRESH_TOKEN_WORKER")
                    .build()

            // KEEP leaves an existing job with this unique name in place, so calling this on every
            // launch does not restart its 4-hour period.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    "com.peldeto.support:REFRESH_TOKEN_WORKER",
                    ExistingPeriodicWorkPolicy.KEEP,
                    request
                )
        }

        /**
         * Runs NotificationUpdateWorker every 15 minutes, which is WorkManager's minimum periodic
         * interval, with no constraints.
         */
        fun scheduleNotificationUpdates(context: Context) {
            val request: PeriodicWorkRequest =
                PeriodicWorkRequest.Builder(
                    NotificationUpdateWorker::class.java,
                    15,
                    TimeUnit.MINUTES
                )
                    .addTag("com.peldeto.support:NOTIFICATION_UPDATE_WORKER")
                    .build()

            // REPLACE cancels any job already enqueued under this name and enqueues the new
            // request, so each launch starts the 15-minute period again from now.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    "com.peldeto.support:NOTIFICATION_UPDATE_WORKER",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    request
                )
        }
    }
}
