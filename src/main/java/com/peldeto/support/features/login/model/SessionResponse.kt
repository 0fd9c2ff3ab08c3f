/*
 * Holds the tokens and ids of a session response.
 */
package com.peldeto.support.features.login.model

/**
 * Absent keys decode to empty strings instead of failing.
 */
@kotlinx.serialization.Serializable
data class SessionResponse(
    val accessToken: String = "",

    val refreshToken: String = "",

    val gravitoUid: String = "",

    val gravitoOpUid: String = ""
)
