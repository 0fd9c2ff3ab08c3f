/*
 * Braze custom events, each with its event name and boolean property name.
 */
package com.peldeto.support.features.analytics

enum class HmdBrazeCustomEvents(val attributeName: String, val eventPropertyName: String) {
    IMEI_SHARED_WITH_APP("set_imei_consent", "imei_shared")
}
