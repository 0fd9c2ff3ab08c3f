package app.diagnostic

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import callback.StatusCallback
import callback.TestListener
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class DiagnosticSdkTest {

    private val app = RuntimeEnvironment.getApplication()
    private val api = DiagnosticApis.getInstance()

    @Before
    fun startSdk() {
        api.initFqc(app)
    }

    @Test
    fun automatedRunStoresNineResultsThatGetTestResultReturns() {
        api.cancelTask(3000)
        val reported = CopyOnWriteArrayList<Any?>()
        val totals = CopyOnWriteArrayList<Int>()
        api.executeAutomatedTest { data, _, total, _ ->
            reported.add(data)
            totals.add(total)
        }

        awaitOnMain { reported.size == AUTOMATED.size }
        assertEquals(AUTOMATED, reported.map { (it as PeripheralData).type })
        assertTrue(totals.all { it == AUTOMATED.size })

        val stored = awaitStored { it.size == AUTOMATED.size }
        assertEquals(AUTOMATED.toSet(), stored.map { it.type }.toSet())
        assertTrue(stored.all { it.mode == Peripheral.Mode.AUTOMATIC && it.testResult.result != null })
    }

    @Test
    fun usbTestReportsConnectionStatusAndStoresItsResult() {
        api.cancelTask(30_000)
        val states = CopyOnWriteArrayList<Boolean>()
        val results = CopyOnWriteArrayList<Any?>()
        api.executeUsbTest(object : StatusCallback() {
            override fun onStateChanged(connected: Boolean) {
                states.add(connected)
            }

            override fun onResult(obj: Any?) {
                results.add(obj)
            }

            override fun onExecutionCompletedWaitingForUserConfirmation(status: Any?) {}
        })

        app.sendBroadcast(Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true))
        shadowOf(Looper.getMainLooper()).idle()
        app.sendBroadcast(Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", false))

        awaitOnMain { results.isNotEmpty() }
        assertEquals(listOf(true, false), states)
        assertEquals(Peripheral.Type.USB, (results[0] as PeripheralData).type)
        val usb = awaitStored { rows -> rows.any { it.type == Peripheral.Type.USB } }.first { it.type == Peripheral.Type.USB }
        assertEquals(TestResult.Result.PASS, usb.testResult.result)
    }

    @Test
    fun manualTestThatTimesOutReportsExecutionTimeout() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        api.cancelTask(200)
        val statuses = CopyOnWriteArrayList<Any?>()
        api.executeFlashLightTest(object : TestListener {
            override fun onResult(obj: Any?) {}

            override fun onExecutionCompletedWaitingForUserConfirmation(status: Any?) {
                statuses.add(status)
            }
        })

        awaitOnMain { statuses.isNotEmpty() }
        assertEquals(ManualTestStatus.EXECUTION_TIMEOUT, statuses[0])
    }

    @Test
    fun bluetoothTestFailsOnADeviceWithoutBluetooth() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val results = CopyOnWriteArrayList<Any?>()
        val errors = CopyOnWriteArrayList<HmdDiagnosticLibErrorCode>()
        api.executeBluetoothTest { data, _, _, error ->
            results.add(data)
            errors.add(error)
        }

        awaitOnMain { results.isNotEmpty() }
        assertEquals(TestResult.Result.FAIL, (results[0] as PeripheralData).testResult.result)
        assertEquals(HmdDiagnosticLibErrorCode.BLUETOOTH_STATE_ERROR, errors[0])
    }

    private fun awaitOnMain(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun awaitStored(done: (List<PeripheralData>) -> Boolean): List<PeripheralData> {
        val rows = AtomicReference<List<PeripheralData>>(emptyList())
        awaitOnMain {
            val latch = CountDownLatch(1)
            api.getTestResult { result ->
                @Suppress("UNCHECKED_CAST")
                rows.set(result as List<PeripheralData>)
                latch.countDown()
            }
            latch.await(5, TimeUnit.SECONDS)
            done(rows.get())
        }
        return rows.get()
    }

    private companion object {
        val AUTOMATED = listOf(
            Peripheral.Type.SIM1, Peripheral.Type.SIM2, Peripheral.Type.RAM_AND_STORAGE,
            Peripheral.Type.EXTENDED_SD_CARD, Peripheral.Type.CPU, Peripheral.Type.REAL_TIME_CLOCK,
            Peripheral.Type.GPS, Peripheral.Type.WI_FI, Peripheral.Type.BLUETOOTH
        )
    }
}
