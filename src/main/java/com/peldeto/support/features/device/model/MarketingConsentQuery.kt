/*
 * Request body carrying the device IMEI used to look up marketing consent.
 */
package com.peldeto.support.features.device.model

import kotlinx.serialization.Serializable

@Serializable
internal data class MarketingConsentQuery(val imei: String)
