/*
 * Serializable reply that combines warranty, free screen replacement and activation details; all
 * three are required, so decoding fails if any is absent.
 */
package com.peldeto.support.features.warranty.model

import com.peldeto.support.features.insurance.model.ActivationDetails
import kotlinx.serialization.Serializable

@Serializable
data class GemsResponse(
    val warranty: Warranty,
    val freeScreenReplacement: ScreenReplacementResponse,
    val activation: ActivationDetails
)
