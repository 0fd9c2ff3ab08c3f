package com.peldeto.support.features.devicemonitor.analytics

import com.peldeto.support.features.analytics.AnalyticsEvent

object DeviceMonitorEvents {
    fun batteryMoreClick() = AnalyticsEvent("system_settings_tap", mapOf("target" to "battery_usage"))
    fun appUsageLimitedPerm() = AnalyticsEvent("usage_permission", mapOf("action" to "limited_tap"))
}
