/*
 * A serializable pair linking a notification id with a token for tracking.
 */
package com.peldeto.support.features.notifications.model

import kotlinx.serialization.Serializable

@Serializable
data class TrackNotification(
    val notificationId: String,
    val token: String,
)
