/*
 * Serializable request body that carries an email and a locale.
 */
package com.peldeto.support.features.profile.model

import kotlinx.serialization.Serializable

@Serializable data class ProfileDataRequest(val email: String, val locale: String)
