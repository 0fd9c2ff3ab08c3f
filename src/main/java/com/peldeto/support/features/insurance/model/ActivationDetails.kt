package com.peldeto.support.features.insurance.model

import org.threeten.bp.LocalDateTime

/**
 * The activation time is a LocalDateTime, so it has no zone or offset.
 */
data class ActivationDetails(
    val activationDate: LocalDateTime,
)
