/*
 * Serializable payload carrying a device IMEI, a country and a secret.
 */
package com.peldeto.support.features.warranty.model

import kotlinx.serialization.Serializable

@Serializable
data class GemsRequest(
    val imei: String,
    val country: String,
    val secret: String
)
