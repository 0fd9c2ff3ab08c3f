package app.diagnostic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import app.diagnostic.core.DiagnosticClient
import app.diagnostic3.DiagnosticLogger
import app.diagnostic3.StringIds
import app.diagnostic3.ViewIds
import app.util.AppPreferences
import auth.AuthResponse
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.peldeto.app.diagnostic.client.web.AbstractWebTask
import com.peldeto.app.diagnostic.database.AppDatabase
import com.peldeto.app.diagnostic.sdk.ui.activity.QRCodeScannerActivity
import com.peldeto.app.diagnostic.sdk.ui.activity.LoginActivity as SdkLoginActivity
import com.peldeto.support.R
import diagnostic.report.ApiResponse
import localserver.DiagnosticBackend
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/** Upload, QR and staff sign-in against the local diagnostics backend, started here on the port the app's setting names. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticBackendTest {

    private val app = RuntimeEnvironment.getApplication()
    private val api = DiagnosticApis.getInstance()
    private lateinit var server: LocalServer
    private lateinit var backend: DiagnosticBackend

    @Before
    fun startBackend() {
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(
                app,
                FirebaseOptions.Builder().setApplicationId("1:123:android:abc").setProjectId("p")
                    .setGcmSenderId("123").setApiKey("AIzaSyA0000000000000000000000000000000a").build()
            )
        }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        server = LocalServer.start(URL(remoteConfig.getString(AbstractWebTask.BASE_URL_KEY)).port)
        backend = server.service(DiagnosticBackend::class.java)
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The SDK keeps one MSAL client (and its signed-in account) per process.
        Class.forName("app.diagnostic.core.MsalAuthHelper").getField("instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopBackend() {
        server.stop()
    }

    @Test
    fun storedResultsUploadToTheBackendAndTheCallbackGetsTheirId() {
        backend.registerImei(IMEI)
        signInWithStoredResults()

        val response = submit(device(IMEI))

        assertEquals("Success", response.status)
        val report = backend.report(response.data as String)
        assertEquals(IMEI, report.get("IMEI1").asString)
        assertEquals("tech@example.com", report.get("UserInfo").asString)
        // One entry per stored result: the 32 default rows the SDK seeds.
        assertEquals(32, report.getAsJsonArray("TestResult").size())
    }

    @Test
    fun uploadForAnUnknownImeiReachesTheCallbackAsItsErrorCode() {
        signInWithStoredResults()

        val response = submit(device("490154203237518"))

        assertEquals("Failure", response.status)
        assertEquals(203, Gson().toJsonTree(response).asJsonObject.get("error_code").asInt)
    }

    @Test
    fun sendDeviceInformationWritesTheResultFile() {
        signInWithStoredResults()

        val written = AtomicReference<Any?>()
        api.sendDeviceInformation(device(IMEI)) { written.set(it) }
        awaitOnMain { written.get() != null }

        val file = written.get() as File
        assertTrue(file.name.startsWith("HMDDiagnostic_Result-"))
        assertTrue(file.readText().contains("\"IMEI1\": \"$IMEI\""))
    }

    @Test
    fun qrCodeThatNoRealIssuerSignedIsRefused() {
        // The backend knows the key, but its answer is not encrypted with the key the app embeds.
        backend.registerFqcKey("FQC-KEY-1", null, "tech@example.com")
        api.initFqc(app)
        goOnline()
        shadowOf(app).grantPermissions("android.permission.CAMERA")
        val scanner = Robolectric.buildActivity(
            QRCodeScannerActivity::class.java,
            Intent(app, QRCodeScannerActivity::class.java).putExtra("ShowLoginButton", true)
        ).setup().get()

        scanner.qrCodeCallback.onQrCodeDetected("FQC-KEY-1")
        awaitOnMain { shadowOf(scanner).resultIntent != null }

        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).resultCode)
        assertEquals(213, shadowOf(scanner).resultIntent.getIntExtra("ErrorCode", 0))
        val dialog = ShadowAlertDialog.getLatestDialog()
        assertEquals(app.getString(StringIds.qrAuthFailed), dialog.findViewById<TextView>(ViewIds.message)!!.text.toString())
        assertEquals("", client().userMail)
    }

    @Test
    fun staffSignInReadsTheAccountMailFromGraphAndStartsTheSession() {
        // The account the staff member signs in with at Microsoft's sign-in page.
        backend.signIn("staff@example.com")

        val login = startStaffSignIn()
        awaitOnMain { login.isFinishing && backend.loginDetails().isNotEmpty() }

        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("staff@example.com", client().userMail)
        assertTrue(client().isSessionActive)
        val details = backend.loginDetails().single()
        assertEquals("Success", details.get("status").asString)
        assertEquals("staff@example.com", details.get("userMail").asString)
    }

    @Test
    fun staffSignInWithNoAccountSignedInShowsTheLoginFailure() {
        startStaffSignIn()
        val message = { ShadowAlertDialog.getLatestDialog().findViewById<TextView>(ViewIds.message)!!.text.toString() }
        awaitOnMain { message() != app.getString(StringIds.loginProgressMessage) }

        assertEquals(app.getString(StringIds.errorLoginFailed), message())
        assertEquals("", client().userMail)
    }

    /** Opens the SDK's LoginActivity once its MSAL client exists. */
    private fun startStaffSignIn(): SdkLoginActivity {
        api.initFqc(app)
        goOnline()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        shadowOf(Looper.getMainLooper()).idle()
        return Robolectric.buildActivity(SdkLoginActivity::class.java).setup().get()
    }

    private fun client() = DiagnosticLogger.getClient() as DiagnosticClient

    /** Starts the SDK with what a staff sign-in leaves behind (mail and session), then the default results it seeds. */
    private fun signInWithStoredResults() {
        app.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString("user_mail", "tech@example.com")
            .putLong("login_time", System.currentTimeMillis())
            .putLong("session_timeout", 60_000)
            .commit()
        api.initFqc(app)
        val seeded = AtomicReference<Any?>()
        client().resetSummary { seeded.set(it) }
        awaitOnMain { seeded.get() != null }
    }

    private fun submit(info: AuthResponse): ApiResponse {
        val answer = AtomicReference<Any?>()
        api.submitDeviceInformation(info) { answer.set(it) }
        awaitOnMain { answer.get() != null }
        return answer.get() as ApiResponse
    }

    private fun device(imei: String) = AuthResponse().apply {
        setImei(imei)
        setSerialNumber("SN0001")
    }

    private fun goOnline() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun awaitOnMain(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private companion object {
        const val IMEI = "356938035643809"
    }
}
