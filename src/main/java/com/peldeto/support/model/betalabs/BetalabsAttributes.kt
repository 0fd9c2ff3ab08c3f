/*
 * Holds nullable device details: IMEI, network, country, market name and model.
 */
package com.peldeto.support.model.betalabs

data class BetalabsAttributes(
        val IMEI: String?,
        val network: String?,
        val country: String?,
        val marketName: String?,
        val model: String?)
