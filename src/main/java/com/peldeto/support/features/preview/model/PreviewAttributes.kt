/*
 * Holds nullable device attributes carried inside a PreviewInfoResponse.
 */
package com.peldeto.support.features.preview.model

data class PreviewAttributes(
    val IMEI: String?,
    val network: String?,
    val country: String?,
    val marketName: String?,
    val model: String?
)
