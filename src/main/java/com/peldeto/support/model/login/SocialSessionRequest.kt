/*
 * Pairs login data with an optional code and Gravito state; returnGravitoId defaults to true.
 */
package com.peldeto.support.model.login

data class SocialSessionRequest(
        val loginData: LoginData,
        val code: String?,
        val returnGravitoId: Boolean = true,
        val gravitoData: GravitoState?
)
