/*
 * Query reply with OS version, OTA status, registration flags and model, all nullable.
 */
package com.peldeto.support.model.betalabs

data class BetalabsSupportAppQueryResponse(
    val current_OS_version: String?,
    val current_OTA_status: String?,
    val OTA_available: Boolean?,
    val registrationAvailable: Boolean?,
    val registrationStatus: Boolean?,
    val model: String?)
