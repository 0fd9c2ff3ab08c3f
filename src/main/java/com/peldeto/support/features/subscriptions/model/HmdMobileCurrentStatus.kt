/*
 * Serializable current and maximum data values, as nullable floats defaulting to null.
 */
package com.peldeto.support.features.subscriptions.model

import kotlinx.serialization.Serializable

@Serializable
data class HmdMobileCurrentStatus(

    val dataCurrent: Float? = null,



    val dataMax: Float? = null,


)
