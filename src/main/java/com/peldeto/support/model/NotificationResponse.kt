/*
 * Pairs a notification and device with the reply's time, result and optional message.
 */
package com.peldeto.support.model

data class NotificationResponse(
    val notification: Notification,
    val device: Device,
    val responseTime: Long,
    val responseResult: String,
    val responseMessage: String?
)
