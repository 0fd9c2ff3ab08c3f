/*
 * Serializable payload of device and network identifiers that BlockRepository sends to
 * checkAvailability; imei, imei2 and skuId may be null.
 */
package com.peldeto.support.features.block.model

import kotlinx.serialization.Serializable

@Serializable
data class BlockRequest(private val appVersion: Int, private val buildFingerprint: String, private val imei: String?, private val imei2: String?, private val locale: String, private val mcc: String, private val mnc: String, private val model: String, private val skuId: String?)
