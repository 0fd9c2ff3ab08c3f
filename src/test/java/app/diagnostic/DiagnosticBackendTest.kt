package app.diagnostic

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import app.diagnostic.core.DiagnosticClient
import app.diagnostic3.DiagnosticLogger
import app.diagnostic3.StringIds
import app.diagnostic3.ViewIds
import app.util.AppPreferences
import auth.DeviceIdentifiers
import com.google.gson.Gson
import com.peldeto.app.diagnostic.sdk.ui.activity.QRCodeScannerActivity
import com.peldeto.app.diagnostic.sdk.ui.activity.LoginActivity
import com.peldeto.support.features.diagnosticstool.DiagnosticTool
import com.peldeto.support.features.diagnosticstool.DiagnosticTool.await
import com.peldeto.support.ui.AppStart
import diagnostic.report.ApiResponse
import localserver.DiagnosticBackend
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.peldeto.app.diagnostic.model.Peripheral
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/** Upload, QR and staff sign-in against the local diagnostics backend, after the app's start (which loads its URL). */
@RunWith(RobolectricTestRunner::class)
class DiagnosticBackendTest {

    private val app = RuntimeEnvironment.getApplication()
    private val api = DiagnosticApis.getInstance()
    private lateinit var server: LocalServer
    private lateinit var backend: DiagnosticBackend

    @Before
    fun startBackend() {
        server = LocalServer.start()
        backend = server.service(DiagnosticBackend::class.java)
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
    fun reportGivesATestsStartAsYearMonthDay() {
        backend.registerImei(IMEI)
        signInWithStoredResults()
        api.cancelTask(3000)
        val reported = AtomicInteger()
        val total = AtomicInteger(-1)
        api.executeAutomatedTest { _, _, count, _ -> total.set(count); reported.incrementAndGet() }
        await { reported.get() == total.get() }
        var rows: List<*>? = null
        api.getTestResult { rows = it as List<*> }
        await { rows != null }
        val tested = rows!!.filterIsInstance<Peripheral>().first { it.testResult.startTime != 0L }

        val report = backend.report(submit(device(IMEI)).data as String)

        val entry = report.getAsJsonArray("TestResult").map { it.asJsonObject }
            .first { it.get("TestName").asString == tested.type.title }
        val day = Instant.ofEpochMilli(tested.testResult.startTime).atZone(ZoneId.systemDefault()).toLocalDate()
        assertTrue(entry.get("StartTime").asString, entry.get("StartTime").asString.startsWith(day.toString()))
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
        await { written.get() != null }

        val file = written.get() as File
        assertTrue(file.name.startsWith("HMDDiagnostic_Result-"))
        assertTrue(file.readText().contains("\"IMEI1\": \"$IMEI\""))
    }

    @Test
    fun qrCodeThatNoRealIssuerSignedIsRefused() {
        // The backend knows the key, but its answer is not encrypted with the key the app embeds.
        backend.registerFqcKey("FQC-KEY-1", null, "tech@example.com")
        val scanner = scanner()

        scanner.qrCodeCallback.onQrCodeDetected("FQC-KEY-1")
        await { shadowOf(scanner).resultIntent != null }

        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).resultCode)
        assertEquals(213, shadowOf(scanner).resultIntent.getIntExtra("ErrorCode", 0))
        val dialog = ShadowAlertDialog.getLatestDialog()
        assertEquals(app.getString(StringIds.qrAuthFailed), dialog.findViewById<TextView>(ViewIds.message)!!.text.toString())
        assertEquals("", client().userMail)
    }

    @Test
    fun offlineScansKeepTheScannerOpenAndTheFourthSwitchesToLocalVerification() {
        val scanner = scanner()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())

        repeat(4) {
            scanner.qrCodeCallback.onQrCodeDetected("FQC-KEY-1")
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(214, shadowOf(scanner).resultIntent.getIntExtra("ErrorCode", 0))
        Thread.sleep(2_500)
        assertFalse(scanner.isFinishing)

        // Local verification: the app embeds no key that signed this code.
        scanner.qrCodeCallback.onQrCodeDetected("FQC-KEY-1")
        val error = scanner.findViewById<TextView>(ViewIds.errorId)!!
        await { error.text.toString() == app.getString(StringIds.localVerificationFailed) }
    }

    @Test
    fun staffSignInReadsTheAccountMailFromGraphAndStartsTheSession() {
        // The account the staff member signs in with at Microsoft's sign-in page.
        backend.signIn("staff@example.com")

        val login = startStaffSignIn()
        await { login.isFinishing && backend.loginDetails().isNotEmpty() }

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
        await { message() != app.getString(StringIds.loginProgressMessage) }

        assertEquals(app.getString(StringIds.errorLoginFailed), message())
        assertEquals("", client().userMail)
    }

    @Test
    fun staffSignInWhoseGraphProfileFailsShowsTheLoginFailure() {
        backend.signIn("staff@example.com")
        server.route("GET", "/graph/v1.0/me") { throw LocalServer.Failure(503, "Service unavailable") }

        startStaffSignIn()
        val message = { ShadowAlertDialog.getLatestDialog().findViewById<TextView>(ViewIds.message)!!.text.toString() }
        await { message() != app.getString(StringIds.loginProgressMessage) }

        assertEquals(app.getString(StringIds.errorLoginFailed), message())
        assertEquals("", client().userMail)
    }

    @Test
    fun staffSignInPageCancelledWithNoDataStoresNoMail() {
        val login = startStaffSignIn()
        // The sign-in page closes cancelled and with no data; the screen hands that on to the SDK.
        login.onActivityResult(1001, Activity.RESULT_CANCELED, null)
        val message = { ShadowAlertDialog.getLatestDialog().findViewById<TextView>(ViewIds.message)!!.text.toString() }
        await { message() != app.getString(StringIds.loginProgressMessage) }

        assertEquals("", client().userMail)
    }

    /** From the app's start, the diagnostic tool's landing opens the SDK's scanner. */
    private fun scanner(): QRCodeScannerActivity {
        DiagnosticTool.grantPermissions()
        return DiagnosticTool.scanner(DiagnosticTool.start())
    }

    /** The scanner's button opens the SDK's staff sign-in. */
    private fun startStaffSignIn(): LoginActivity {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        return DiagnosticTool.login(scanner())
    }

    private fun client() = DiagnosticLogger.getClient() as DiagnosticClient

    /** After the app's start, starts the SDK with what a staff sign-in leaves behind (mail and session), then the default results it seeds. */
    private fun signInWithStoredResults() {
        AppStart.launchToDiscovery()
        app.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString("user_mail", "tech@example.com")
            .putLong("login_time", System.currentTimeMillis())
            .putLong("session_timeout", 60_000)
            .commit()
        api.initFqc(app)
        val seeded = AtomicReference<Any?>()
        client().resetSummary { seeded.set(it) }
        await { seeded.get() != null }
    }

    private fun submit(info: DeviceIdentifiers): ApiResponse {
        val answer = AtomicReference<Any?>()
        api.submitDeviceInformation(info) { answer.set(it) }
        await { answer.get() != null }
        return answer.get() as ApiResponse
    }

    private fun device(imei: String) = DeviceIdentifiers().apply {
        setImei(imei)
        setSerialNumber("SN0001")
    }

    private companion object {
        const val IMEI = "356938035643809"
    }
}
