/*
 * Holds a preview info record with nested PreviewAttributes; every field is nullable, so readers
 * must handle null for each one.
 */
package com.peldeto.support.features.preview.model

data class PreviewInfoResponse(
    val attributes: PreviewAttributes?,
    val created: String?,
    val email: String?,
    val internalTester: Boolean?,
    val isRegistered: Boolean?,
    val lastChanged: String?,
    val profileId: String?,
    val programName: String?,
    val uuid: String?
)
