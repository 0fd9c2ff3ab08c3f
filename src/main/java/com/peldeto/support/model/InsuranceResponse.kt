/*
 * Says whether insurance is offered; the URL may be null.
 */
package com.peldeto.support.model

data class InsuranceResponse(
    val insuranceAvailable: Boolean = false,
    val insuranceUrl: String?
)
