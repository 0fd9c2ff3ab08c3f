/*
 * Serializable device type: a name that may be null, paired with its warranty documents.
 */
package com.peldeto.support.features.appcontent.model

import com.peldeto.support.features.warranty.model.WarrantyDocument
import kotlinx.serialization.Serializable

@Serializable
data class DeviceType(val name: String?, val warrantyDocuments: List<WarrantyDocument>)
