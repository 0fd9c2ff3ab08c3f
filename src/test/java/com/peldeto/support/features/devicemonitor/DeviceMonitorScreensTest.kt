package com.peldeto.support.features.devicemonitor

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import android.os.storage.StorageManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.peldeto.support.R
import com.peldeto.support.features.devicemonitor.ui.BatteryHealthFragment
import com.peldeto.support.features.devicemonitor.ui.ExternalStorageFragment
import com.peldeto.support.features.devicemonitor.ui.InternalStorageFragment
import com.peldeto.support.features.devicemonitor.ui.MemoryUsageFragment
import com.peldeto.support.features.devicemonitor.ui.UsagePermissionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class DeviceMonitorScreensTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun showCard(card: Fragment): View {
        activity().supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return card.requireView()
    }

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

        assertEquals("75 %", showCard(MemoryUsageFragment()).gaugeText())
        assertEquals("60 %", showCard(InternalStorageFragment()).gaugeText())
        assertEquals("90 %", showCard(ExternalStorageFragment()).gaugeText())
    }

    @Test
    fun batteryHealthCardReadsTheStickyBatteryBroadcast() {
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
        )

        val card = showCard(BatteryHealthFragment())

        assertEquals(context.getString(R.string.battery_status_health_overheat), card.text(R.id.title_0241))
        assertEquals(context.getString(R.string.battery_status_colons_overheat), card.gaugeText())
    }

    @Test
    fun withoutUsageAccessTheMostUsedAppsButtonLeadsToThePermissionScreen() {
        val appOps = shadowOf(context.getSystemService(AppOpsManager::class.java))
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_IGNORED)
        val host = NavHostFragment()
        activity().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val navController = host.navController
        val graph = navController.navInflater.inflate(R.xml.device_monitor_graph)
        // The tab screen holds the memory card; the card is shown on its own here.
        (graph.findNode(R.id.device_health_tab_fragment) as FragmentNavigator.Destination)
            .setClassName(MemoryUsageFragment::class.java.name)
        navController.graph = graph
        shadowOf(Looper.getMainLooper()).idle()

        host.childFragmentManager.primaryNavigationFragment!!.requireView()
            .findViewById<View>(R.id.action_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.usagePermissionDialog, navController.currentDestination?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is UsagePermissionFragment)
    }
}
