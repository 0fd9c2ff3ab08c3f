/*
 * Links a device code and name to its warranty document strings.
 */
package com.peldeto.support.features.appcontent.model

data class WarrantyMapping(
    val deviceCode: String,
    val deviceName: String,
    val warrantyDocuments: List<String>
)
