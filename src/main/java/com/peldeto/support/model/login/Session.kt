/*
 * Holds a token, an optional refresh token and when the token is refreshed.
 */
package com.peldeto.support.model.login

import org.threeten.bp.LocalDateTime

data class Session(
        val token: String,
        val refreshToken: String?,
        val tokenRefreshTime: LocalDateTime
)
