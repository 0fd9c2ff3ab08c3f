package com.peldeto.support.features.devicemonitor

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Looper
import com.peldeto.support.features.devicemonitor.model.BatteryStatus
import monitoring.BatteryStatusReceiver
import monitoring.DeviceMonitorUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryMonitorTest {

    @Test
    fun systemBatteryBroadcastReachesTheMonitorThroughTheContextRegisteredReceiver() {
        val app = RuntimeEnvironment.getApplication()
        // The application's own Koin, which SupportApplication started with deviceMonitorModule.
        val koin = GlobalContext.get()
        // As DeviceMonitoringFragment.onResume registers it.
        app.registerReceiver(koin.get<BatteryStatusReceiver>(), IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 512)
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            BatteryStatus(health = BatteryManager.BATTERY_HEALTH_OVERHEAT, charge = 21, temperature = 512),
            koin.get<DeviceMonitorUseCase>().getBatteryStatus().value
        )
    }
}
