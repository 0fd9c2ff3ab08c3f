/*
 * Login profile data: only source must be given; the names default to empty, and token, email and
 * fcmToken default to null.
 */
package com.peldeto.support.features.login.model

data class UserForLogin(
    val token: String? = null,
    val source: RegistrationSource,
    val firstName: String = "",
    val lastName: String = "",
    val displayName: String = "",
    val email: String? = null,
    val fcmToken: String? = null
)
