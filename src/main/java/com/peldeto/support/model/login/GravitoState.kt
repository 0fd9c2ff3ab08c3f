/*
 * Holds two nullable identifiers, gravitoOpUid and gravitoUid, carried by EmailSessionRequest.
 */
package com.peldeto.support.model.login

data class GravitoState(
    val gravitoOpUid: String?,
    val gravitoUid: String?)
