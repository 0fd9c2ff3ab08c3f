/*
 * Collects user details for login; only source has to be given.
 */
package com.peldeto.support.model.login

import com.peldeto.support.ui.login.LoginActivity

/**
 * The names default to empty strings, while token, email and fcmToken default to null.
 */
data class UserForLogin(
        val token: String? = null,
        val source: LoginActivity.Source,
        val firstName: String = "",
        val lastName: String = "",
        val displayName: String = "",
        val email: String? = null,
        val fcmToken: String? = null
)
