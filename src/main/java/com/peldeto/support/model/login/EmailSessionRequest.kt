/*
 * Email session request pairing email and fcmToken with required LoginData and optional
 * GravitoState.
 */
package com.peldeto.support.model.login

data class EmailSessionRequest(
    val email: String?,
    val fcmToken: String?,
    val loginData: com.peldeto.support.model.login.LoginData,
    val returnGravitoId: Boolean = true,
    val gravitoData: com.peldeto.support.model.login.GravitoState?)
