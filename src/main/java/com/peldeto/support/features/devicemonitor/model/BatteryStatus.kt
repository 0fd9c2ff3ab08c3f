/*
 * Holds three integer battery readings: health, charge and temperature.
 */
package com.peldeto.support.features.devicemonitor.model

data class BatteryStatus(
        val health: Int,
        val charge: Int,
        val temperature: Int)
