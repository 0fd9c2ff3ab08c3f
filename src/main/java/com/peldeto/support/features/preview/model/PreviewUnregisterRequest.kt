/*
 * Plain data class holding one nullable uuid for an unregister request.
 */
package com.peldeto.support.features.preview.model

data class PreviewUnregisterRequest(
        val uuid: String?
)
