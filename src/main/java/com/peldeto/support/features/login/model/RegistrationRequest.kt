/*
 * Bundles a sign-up profile, consent flags, provider name and LoginData into one value that
 * kotlinx.serialization can encode.
 */
package com.peldeto.support.features.login.model

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationRequest(
    val displayName: String,
    val firstName: String,
    val lastName: String,
    val phone: String?,
    val country: String?,
    val marketingConsent: Boolean,
    val termsAccepted: Boolean,
    val provider:String,
    val code:String?=null,
    val email:String?=null,
    val fcmToken:String?=null,
    val loginData:LoginData,
    val showPinCode:Boolean,
)
