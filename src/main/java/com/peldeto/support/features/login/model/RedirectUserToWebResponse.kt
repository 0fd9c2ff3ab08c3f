/*
 * Serializable response with one required string, read from the redirectToUrl field.
 */
package com.peldeto.support.features.login.model

import kotlinx.serialization.Serializable

@Serializable
data class RedirectUserToWebResponse(
    val redirectToUrl: String
)
