package com.peldeto.support.features.diagnosticstool

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import adapters.ManualTestsAdapter
import app.diagnostic.DiagnosticApis
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.PeripheralData
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtBatteryDetailsTestBinding
import com.peldeto.support.databinding.FragmentDtBatteryTestBinding
import com.peldeto.support.databinding.FragmentDtOtherTestBinding
import com.peldeto.support.databinding.FragmentDtSensorsTestBinding
import com.peldeto.support.features.diagnosticstool.DiagnosticTool.await
import com.peldeto.support.features.diagnosticstool.DiagnosticTool.idle
import com.peldeto.support.features.diagnosticstool.DiagnosticTool.shown
import com.peldeto.support.features.diagnosticstool.ui.FullScreenActivity
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.BatteryDetailsTestFragment
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.BatteryTestFragment
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.GSensorTestFragment
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.OtherTestFragment
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.SensorsTestFragment
import com.peldeto.support.features.diagnosticstool.utils.ManualPeripheralDataType
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ManualTestsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val api get() = GlobalContext.get().get<DiagnosticApis>()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun batteryGroupWaitsForTheUserAndStoresTheVerdict() {
        // The SDK asks for confirmation after this many ms; the screen's own timer takes 3 s.
        api.cancelTask(200)
        val navHost = openGroup(ManualPeripheralDataType.BATTERY)
        FragmentDtBatteryTestBinding.bind(shown<BatteryTestFragment>(navHost).requireView())
            .morphView.openCardButton.performClick()
        idle()

        val details = FragmentDtBatteryDetailsTestBinding.bind(shown<BatteryDetailsTestFragment>(navHost).requireView())
        await(2_000) { details.primaryButton.visibility == View.VISIBLE }
        details.primaryButton.performClick()

        await { stored(Peripheral.Type.BATTERY) == TestResult.Result.PASS }
        await { navHost.childFragmentManager.primaryNavigationFragment !is BatteryDetailsTestFragment }
    }

    @Test
    fun batteryDetailsKeepTheirValuesWhenAChargerIsPluggedIn() {
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
        )
        val navHost = openGroup(ManualPeripheralDataType.BATTERY)
        FragmentDtBatteryTestBinding.bind(shown<BatteryTestFragment>(navHost).requireView())
            .morphView.openCardButton.performClick()
        idle()
        val details = FragmentDtBatteryDetailsTestBinding.bind(shown<BatteryDetailsTestFragment>(navHost).requireView())
        await { details.labelText8.text.toString() == "90" }

        // The charger's broadcast carries no battery extras.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle()

        assertEquals("90", details.labelText8.text.toString())
        assertEquals(app.getString(R.string.yes_text), details.valueText11.text.toString())
        // Leaving the screen ends the SDK's battery test, whose instance outlives this test.
        navHost.requireActivity().onBackPressedDispatcher.onBackPressed()
        idle()
    }

    @Test
    fun fullScreenGSensorTestReturnsItsResultToTheSensorsScreen() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true)
        val sensorManager = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)

        val navHost = openGroup(ManualPeripheralDataType.SENSORS)
        val sensors = FragmentDtSensorsTestBinding.bind(shown<SensorsTestFragment>(navHost).requireView())
        sensors.morphOne.closedCard.performClick()
        idle()
        sensors.morphOne.openCardButton.performClick()
        idle()

        val caller = shadowOf(navHost.requireActivity())
        val request = caller.nextStartedActivityForResult
        assertEquals(FullScreenActivity::class.java.name, request.intent.component!!.className)
        val fullScreen = Robolectric.buildActivity(FullScreenActivity::class.java, request.intent).setup().get()
        idle()
        assertTrue(fullScreen.supportFragmentManager.findFragmentByTag("test_fragment") is GSensorTestFragment)

        // Flat, then on its side, then upright: the three poses the SDK waits for.
        for (g in listOf(floatArrayOf(0f, 0f, 9.8f), floatArrayOf(0f, 9.8f, 0f), floatArrayOf(9.8f, 0f, 0f), floatArrayOf(9.8f, 0f, 0f))) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, g).build())
        }
        await { fullScreen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(fullScreen).resultCode)
        assertEquals(TestResult.Result.PASS, stored(Peripheral.Type.G_SENSOR))

        caller.receiveResult(request.intent, shadowOf(fullScreen).resultCode, shadowOf(fullScreen).resultIntent)
        idle()
        assertEquals(TestResult.Result.PASS, sensors.morphOne.isComplete)
    }

    @Test
    fun flashTestWithoutAFlashEndsAsNotApplicable() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false)
        val navHost = openGroup(ManualPeripheralDataType.OTHERS)
        val other = FragmentDtOtherTestBinding.bind(shown<OtherTestFragment>(navHost).requireView())
        other.morphViewOne.openCardButton.performClick()

        await { other.morphViewOne.isComplete == TestResult.Result.NOT_APPLICABLE }
        assertEquals(TestResult.Result.NOT_APPLICABLE, stored(Peripheral.Type.FLASH_LIGHT))
    }

    /** Starts the tool and opens the group from the advanced list, as the user does. */
    private fun openGroup(type: ManualPeripheralDataType): NavHostFragment {
        val navHost = DiagnosticTool.navHost(DiagnosticTool.start())
        navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
            .findViewById<View>(R.id.second_card)!!.findViewById<View>(R.id.main_button)!!.performClick()
        idle()
        val list = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
            .findViewById<RecyclerView>(R.id.feedbackList)!!
        val position = (list.adapter as ManualTestsAdapter).currentList.indexOfFirst { it.type == type }
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        return navHost
    }

    /** The result the SDK stored for this test type, read back through the api. */
    private fun stored(type: Peripheral.Type): TestResult.Result? {
        var rows: List<*>? = null
        api.getTestResult { rows = it as List<*> }
        await { rows != null }
        return rows!!.filterIsInstance<PeripheralData>().lastOrNull { it.type == type }?.testResult?.result
    }
}
