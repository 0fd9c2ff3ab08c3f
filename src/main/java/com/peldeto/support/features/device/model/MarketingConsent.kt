/*
 * Holds the consent flag and its database timestamp, decoded from the consent query's JSON reply.
 */
package com.peldeto.support.features.device.model

import kotlinx.serialization.Serializable
import org.threeten.bp.OffsetDateTime
import v2.OffsetDateTimeSerializer

@Serializable
internal data class MarketingConsent(val marketingConsent: Boolean, @Serializable(with = OffsetDateTimeSerializer::class) val databaseTimestamp: OffsetDateTime)
