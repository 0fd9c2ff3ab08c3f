package com.peldeto.support.features.diagnosticstool

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.diagnostic.DiagnosticApis
import app.diagnostic3.ViewIds
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.sdk.ui.activity.LoginActivity
import com.peldeto.app.diagnostic.sdk.ui.activity.QRCodeScannerActivity
import com.peldeto.support.R
import com.peldeto.support.ui.AppStart
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.atomic.AtomicInteger

/** The diagnostic tool as the app starts it, and the staff sign-in its landing asks for. */
object DiagnosticTool {
    private val app get() = RuntimeEnvironment.getApplication()

    /** What the landing's cards ask for before they open their screens. */
    fun grantPermissions() = shadowOf(app).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
    )

    /** From the app's start (the local server up): the device monitor's diagnostics card starts the tool. */
    fun start(): DiagnosticToolActivity {
        val activity = AppStart.deviceMonitor()
        val card = activity.requireViewById<View>(R.id.card)
        check(AppStart.runUntil { card.isShown })
        card.requireViewById<View>(R.id.main_button).performClick()
        val started = shadowOf(activity).nextStartedActivity
        check(started.component?.className == DiagnosticToolActivity::class.java.name)
        return Robolectric.buildActivity(DiagnosticToolActivity::class.java, started).setup().get().also { idle() }
    }

    fun navHost(tool: DiagnosticToolActivity) =
        tool.supportFragmentManager.findFragmentById(R.id.diagnostic_tool_nav_host_fragment) as NavHostFragment

    /** Online, the landing's recommended test opens the SDK's scanner. */
    fun scanner(tool: DiagnosticToolActivity): QRCodeScannerActivity {
        goOnline()
        tool.requireViewById<View>(R.id.second_text).performClick()
        return Robolectric.buildActivity(QRCodeScannerActivity::class.java, shadowOf(tool).nextStartedActivityForResult.intent).setup().get()
    }

    /** The scanner's button opens the SDK's staff sign-in. */
    fun login(scanner: QRCodeScannerActivity): LoginActivity {
        scanner.requireViewById<View>(ViewIds.loginButtonId).performClick()
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(scanner).nextStartedActivityForResult.intent).setup().get()
    }

    /**
     * The staff sign-in through the MSAL stand-in, of the account signed in at the local server; its answer goes back to
     * the tool. The sign-in stores a new summary, a row for each of the 32 tests, on the SDK's executor; a result that
     * comes before its row is not stored, so this waits for the summary, as a technician who taps Start afterwards does.
     */
    fun signIn(tool: DiagnosticToolActivity) {
        val scanner = scanner(tool)
        val login = login(scanner)
        check(AppStart.runUntil { login.isFinishing })
        shadowOf(scanner).receiveResult(login.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        shadowOf(tool).receiveResult(scanner.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        idle()
        val rows = AtomicInteger()
        val api = GlobalContext.get().get<DiagnosticApis>()
        await { api.getTestResult { rows.set((it as? List<*>)?.count { row -> row is Peripheral } ?: 0) }; rows.get() == 32 }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun await(limitMs: Long = 40_000, done: () -> Boolean) = check(AppStart.runUntil(limitMs, done)) { "timed out" }

    /** The tool's current screen, which must be a [T]. */
    inline fun <reified T : Fragment> shown(navHost: NavHostFragment): T {
        val fragment = navHost.childFragmentManager.primaryNavigationFragment
        assertTrue("shown: $fragment", fragment is T)
        return fragment as T
    }

    private fun goOnline() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }
}
