/*
 * Registers device-monitor singletons in Koin. Each is single and get() resolves by type, so the
 * battery receiver and the use case share one DeviceMonitorSource.
 */
package com.peldeto.support.features.devicemonitor

import monitoring.BatteryStatusReceiver
import monitoring.DeviceMonitorUseCase
import monitorsource.DeviceMonitorSource
import org.koin.dsl.module

val deviceMonitorModule = module {
    single { DeviceMonitorSource() }
    single { BatteryStatusReceiver(deviceMonitorSource = get()) }
    single { DeviceMonitorUseCase(deviceMonitorSource = get()) }
}
