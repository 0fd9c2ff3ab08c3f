/*
 * Serializable response saying whether insurance is offered; insuranceAvailable defaults to false
 * when absent.
 */
package com.peldeto.support.features.warranty.model

import kotlinx.serialization.Serializable

@Serializable
data class InsuranceResponse(
        val insuranceAvailable: Boolean = false,
        val insuranceUrl: String?
)
