package com.peldeto.support.features.warranty.model

import kotlinx.serialization.Serializable

/**
 * All three sections lack defaults, so decoding fails when any one is absent.
 */
@Serializable
data class GemsResponse(
    val warranty: Warranty,
    val freeScreenReplacement: FreeScreenReplacement,
    val activation: Activation
)
