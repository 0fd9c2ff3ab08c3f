/*
 * Keys for Braze custom user attributes; attributeName is the key sent.
 */
package com.peldeto.support.features.analytics

enum class HmdBrazeAttributes(val attributeName: String) {
    SIGNED_IN("Signed in to app"),
    IMEI_SHARED("IMEI shared with app"),
    SKUID("SKUID")
}
