/*
 * Serializable profile record that requires only displayName and email; missing keys decode to
 * empty strings, or to null for newsletterOptIn and partyId.
 */
package com.peldeto.support.features.profile.model

import kotlinx.serialization.Serializable

@Serializable
data class Profile(
    val displayName: String,
    val email: String,
    val firstName: String = "",
    val lastName: String = "",
    val phoneNumber: String = "",
    val country: String = "",
    val newsletterOptIn: Boolean? = null,
    val uuid: String = "",
    val partyId: String? = null
)
