/*
 * Carries an access token, an optional refresh token and two Gravito identifiers.
 */
package com.peldeto.support.model.login

data class SessionResponse(
        val accessToken: String,
        val refreshToken: String?,
        val gravitoUid: String,
        val gravitoOpUid: String
)
