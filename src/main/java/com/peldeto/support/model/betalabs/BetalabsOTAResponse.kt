/*
 * Carries one nullable registration flag, which may be null when absent.
 */
package com.peldeto.support.model.betalabs

data class BetalabsOTAResponse(val isRegistered: Boolean?)
