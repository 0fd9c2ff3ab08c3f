/*
 * Pairs a network type with a strength value and a mutable asuLevel.
 */
package com.peldeto.support.features.devicemonitor.model

data class SignalStrength(
        val type: NetworkType,
        val strength: Int,
        var asuLevel: Int
)
