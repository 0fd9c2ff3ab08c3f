/*
 * Holds a preview registration reply (IMEI validity, market name, model, status code, message); no
 * field has a default, so kotlinx.serialization needs every key present to decode it.
 */
package com.peldeto.support.features.preview.model

import kotlinx.serialization.Serializable

@Serializable
data class PreviewRegisterResponse(
    val isValidImei: Boolean,
    val marketName: String,
    val model: String,
    val statusCode: Int,
    val message: String
)
