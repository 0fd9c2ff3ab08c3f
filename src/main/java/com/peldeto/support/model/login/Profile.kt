/*
 * User profile record; only country is nullable, every other field is required.
 */
package com.peldeto.support.model.login

data class Profile(
    val country: String?,
    val displayName: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val newsletterOptIn: Boolean,
    val phoneNumber: String)
