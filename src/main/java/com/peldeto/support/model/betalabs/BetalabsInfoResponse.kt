/*
 * Nests the device attributes with profile, registration and tester fields; every field is
 * nullable, so absent values arrive as null.
 */
package com.peldeto.support.model.betalabs

data class BetalabsInfoResponse(
        val attributes: BetalabsAttributes?,
        val created: String?,
        val email: String?,
        val internalTester: Boolean?,
        val isRegistered: Boolean?,
        val lastChanged: String?,
        val profileId: String?,
        val programName: String?,
        val uuid: String?)
