/*
 * Serializable pair of required strings; the property names become the serialized field names.
 */
package com.peldeto.support.features.login.model

import kotlinx.serialization.Serializable

@Serializable
data class PinCodeSessionRequest(
    val magicLinkResendToken: String,
    val magicLinkValidationCode: String
)
