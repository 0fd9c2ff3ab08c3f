package monitoring

import com.peldeto.support.features.devicemonitor.model.BatteryStatus
import kotlinx.coroutines.flow.StateFlow
import monitorsource.DeviceMonitorSource

/**
 * What the device monitor reads: the battery state the receiver last put into the source.
 */
class DeviceMonitorUseCase(private val deviceMonitorSource: DeviceMonitorSource) {

    fun getBatteryStatus(): StateFlow<BatteryStatus?> = deviceMonitorSource.getBatteryStatus()
}
