package com.peldeto.support

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import com.peldeto.app.diagnostic.database.AppDatabase
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/**
 * The process start Android does and Robolectric 4.18 leaves out: the manifest's content providers
 * are created, highest initOrder first, before the application's onCreate runs. That starts
 * FirebaseApp from the app's string resources (FirebaseInitProvider) and WorkManager
 * (androidx.startup). A new process also has no Koin yet, nor the diagnostics SDK's process-wide
 * database and MSAL client, while Robolectric keeps one class loader for many tests: the previous
 * test's Koin is stopped and those two are dropped first. Named in robolectric.properties, so it
 * holds for every test.
 */
@Implements(Application::class)
class ProcessStartShadow : ShadowApplication() {
    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        stopKoin()
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Class.forName("app.diagnostic.core.MsalAuthHelper").getField("instance").apply { isAccessible = true }.set(null, null)
        val info = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().sortedByDescending { it.initOrder }.forEach { provider ->
            (Class.forName(provider.name).getDeclaredConstructor().newInstance() as ContentProvider)
                .attachInfo(application, provider)
        }
    }
}
