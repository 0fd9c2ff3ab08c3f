/*
 * Models a stored login session with its tokens and the time the token was refreshed.
 */
package com.peldeto.support.features.login.model

import org.threeten.bp.LocalDateTime
import v2.LocalDateTimeSerializer

/**
 * LocalDateTime has no built-in serializer, so tokenRefreshTime is encoded through
 * LocalDateTimeSerializer.
 */
@kotlinx.serialization.Serializable
data class Session(
    val token: String,
    val refreshToken: String?,
    @kotlinx.serialization.Serializable(with = LocalDateTimeSerializer::class)
    val tokenRefreshTime: LocalDateTime
)
