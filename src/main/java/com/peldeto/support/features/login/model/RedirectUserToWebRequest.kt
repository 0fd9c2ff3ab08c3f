/*
 * Serializable request holding a URL string and a boolean flag, both required.
 */
package com.peldeto.support.features.login.model

import kotlinx.serialization.Serializable

@Serializable
data class RedirectUserToWebRequest(
    val redirectUrl: String,
    val returnVsRedirect: Boolean
)
