/*
 * Serializable request body that carries an optional email, a token, the login data and two flags;
 * returnGravitoId defaults to false.
 */
package com.peldeto.support.features.login.model

import kotlinx.serialization.Serializable

@Serializable
data class EmailSessionRequest(
    val email: String?,
    val fcmToken: String,
    val loginData: LoginData,

    val returnGravitoId: Boolean = false,
    val showPinCode: Boolean
)
