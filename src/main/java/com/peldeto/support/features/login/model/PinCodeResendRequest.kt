/*
 * Serializable request body with two required non-null strings: a token and an email.
 */
package com.peldeto.support.features.login.model

import kotlinx.serialization.Serializable

@Serializable
data class PinCodeResendRequest(
    val token: String,
    val email: String
)
