package com.peldeto.support.features.devicemonitor

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import android.os.storage.StorageManager
import android.view.View
import android.widget.TextView
import com.peldeto.support.R
import com.peldeto.support.features.devicemonitor.ui.UsagePermissionFragment
import com.peldeto.support.ui.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** The device monitor's cards, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class DeviceMonitorScreensTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun View.gaugeText() = findViewById<View>(R.id.gaugeFragmentContainerView)!!.text(R.id.text_view)

    @Test
    fun memoryAndStorageCardsShowTheUsedPercentOfTheDeviceValues() {
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { totalMem = 4_000_000_000; availMem = 1_000_000_000 }
        )
        shadowOf(context.getSystemService(StorageStatsManager::class.java))
            .setStorageDeviceFreeAndTotalBytes(StorageManager.UUID_DEFAULT, 40_000_000_000, 100_000_000_000)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 100, 100)

        val monitor = AppStart.deviceMonitor()

        assertEquals("75 %", monitor.requireViewById<View>(R.id.memory_usage_fragment).gaugeText())
        assertEquals("60 %", monitor.requireViewById<View>(R.id.internal_storage_fragment).gaugeText())
        assertEquals("90 %", monitor.requireViewById<View>(R.id.external_storage_fragment).gaugeText())
    }

    @Test
    fun batteryHealthCardReadsTheStickyBatteryBroadcast() {
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
        )

        val card = AppStart.deviceMonitor().requireViewById<View>(R.id.battery_health_fragment)

        assertEquals(context.getString(R.string.battery_status_health_overheat), card.text(R.id.title_0241))
        assertEquals(context.getString(R.string.battery_status_colons_overheat), card.gaugeText())
    }

    @Test
    fun withoutUsageAccessTheMostUsedAppsButtonLeadsToThePermissionScreen() {
        val appOps = shadowOf(context.getSystemService(AppOpsManager::class.java))
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_IGNORED)
        val monitor = AppStart.deviceMonitor()

        monitor.requireViewById<View>(R.id.memory_usage_fragment).requireViewById<View>(R.id.action_button).performClick()
        AppStart.idle()

        assertEquals(R.id.usagePermissionDialog, AppStart.navController(monitor).currentDestination?.id)
        assertTrue(AppStart.navHost(monitor).childFragmentManager.primaryNavigationFragment is UsagePermissionFragment)
    }
}
