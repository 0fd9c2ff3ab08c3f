/*
 * Request body pairing login data with an optional code.
 */
package com.peldeto.support.features.login.model

/**
 * returnGravitoId is false unless set.
 */
@kotlinx.serialization.Serializable
data class SocialSessionRequest(
    val loginData: LoginData,
    val code: String?,
    val returnGravitoId: Boolean = false
)
