/*
 * A serializable record of a device's response to a notification, with its time, result and
 * optional message.
 */
package com.peldeto.support.features.notifications.model

import com.peldeto.support.features.device.model.Device
import kotlinx.serialization.Serializable

@Serializable
data class NotificationResponse(
    val notification: Notification,
    val device: Device,
    val responseTime: Long,
    val responseResult: String,
    val responseMessage: String?,
)
