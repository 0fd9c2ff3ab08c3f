/*
 * Serializable warranty record in which status and type are required, while both dates and the
 * extension may be null.
 */
package com.peldeto.support.features.warranty.model

import kotlinx.serialization.Serializable
import org.threeten.bp.OffsetDateTime
import v2.OffsetDateTimeSerializer

/**
 * Both timestamps go through OffsetDateTimeSerializer, because OffsetDateTime has no built-in
 * serializer.
 */
@Serializable
data class Warranty(
    val status: WarrantyStatus,
    val type: WarrantyType,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val startDate: OffsetDateTime?,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val endDate: OffsetDateTime?,
    val extension: WarrantyExtension?
)
