/*
 * Requires only the OTA flag; profileId and email default to null.
 */
package com.peldeto.support.model.betalabs

data class BetalabsOTARequest(
        val IMEI: String?,
        val profileId: String? = null,
        val email: String? = null,
        val OTA: Boolean)
