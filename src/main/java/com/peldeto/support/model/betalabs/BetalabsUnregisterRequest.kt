/*
 * Unregister request carrying only a uuid, which may be null.
 */
package com.peldeto.support.model.betalabs

data class BetalabsUnregisterRequest(
    val uuid: String?)
