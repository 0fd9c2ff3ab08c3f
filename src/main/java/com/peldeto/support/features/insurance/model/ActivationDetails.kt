/*
 * Serializable record of one activation timestamp, encoded through LocalDateTimeSerializer.
 */
package com.peldeto.support.features.insurance.model

import kotlinx.serialization.Serializable
import org.threeten.bp.LocalDateTime
import v2.LocalDateTimeSerializer

@Serializable
data class ActivationDetails(
    @Serializable(with = LocalDateTimeSerializer::class)
    val activationDate: LocalDateTime,
)
