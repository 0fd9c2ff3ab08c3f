/*
 * Five network type constants: four radio technologies plus UNKNOWN.
 */
package com.peldeto.support.features.devicemonitor.model

enum class NetworkType {
    LTE,
    CDMA,
    WCDMA,
    GSM,
    UNKNOWN
}
