/*
 * Holds everything collected to register a new account, including the login data, as one immutable
 * value.
 */
package com.peldeto.support.model.login

/**
 * Only code, email and fcmToken may be omitted and then are null; phone and country must still be
 * passed.
 */
data class RegistrationRequest(
        val displayName: String,
        val firstName: String,
        val lastName: String,
        val phone: String?,
        val country: String?,
        val marketingConsent: Boolean,
        val termsAccepted: Boolean,
        val provider: String,
        val code: String? = null,
        val email: String? = null,
        val fcmToken: String? = null,
        val loginData: LoginData
)
