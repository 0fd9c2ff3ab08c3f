package com.peldeto.support.features.community.model

/**
 * Built by StateInterceptor from the auth URL's state parameter and the stored cookies.
 */
data class VanillaLoginState(
    val state: String,
    val cookies: Set<String>
)
