/*
 * Serializable contact record holding a person's name and postal address.
 */
package com.peldeto.support.features.subscriptions.model

import kotlinx.serialization.Serializable

/**
 * Only workEmail and workPhone accept null; every other field is a non-null string.
 */
@Serializable
data class Contact(
    val id : String,
    val firstName : String,
    val lastName : String,
    val address1 : String,
    val city : String,
    val zipCode : String,
    val country : String,
    val workEmail : String?,
    val workPhone : String?
)
