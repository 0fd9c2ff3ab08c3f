/*
 * Bundles a device IMEI, country and secret into one request.
 */
package com.peldeto.support.model

data class GemsRequest(
    val imei: String,
    val country: String,
    val secret: String
)
