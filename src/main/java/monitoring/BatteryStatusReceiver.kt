package monitoring

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.peldeto.support.features.devicemonitor.model.BatteryStatus
import monitorsource.DeviceMonitorSource

/**
 * Receives the system's ACTION_BATTERY_CHANGED broadcast (register it on a Context, not on
 * LocalBroadcastManager) and hands health, charge in percent and temperature in tenths of a degree
 * to the source.
 */
class BatteryStatusReceiver(private val deviceMonitorSource: DeviceMonitorSource) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != Intent.ACTION_BATTERY_CHANGED) return
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        deviceMonitorSource.updateBatteryStatus(
            BatteryStatus(
                health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN),
                charge = if (scale > 0) level * 100 / scale else level,
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            )
        )
    }
}
