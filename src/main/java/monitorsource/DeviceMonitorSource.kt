package monitorsource

import com.peldeto.support.features.devicemonitor.model.BatteryStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the last battery state the system reported; null until the first battery broadcast.
 */
class DeviceMonitorSource {

    private val batteryStatus = MutableStateFlow<BatteryStatus?>(null)

    fun getBatteryStatus(): StateFlow<BatteryStatus?> = batteryStatus

    fun updateBatteryStatus(status: BatteryStatus) {
        batteryStatus.value = status
    }
}
