/*
 * Holds warranty and error flags, plus optional insurance and screen-replacement results.
 */
package com.peldeto.support.model

data class GemsResponse(
    val warranty: Boolean,
    val error: Boolean,
    val country: String,
    val insurance: InsuranceResponse?,
    val screenReplacement: ScreenReplacementResponse?
)
