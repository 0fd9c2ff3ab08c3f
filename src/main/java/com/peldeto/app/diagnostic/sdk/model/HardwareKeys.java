/*
 * Names the hardware keys a diagnostic can report, with an unknown-key fallback.
 */
package com.peldeto.app.diagnostic.sdk.model;

public enum HardwareKeys {
    VOLUME_UP,
    VOLUME_DOWN,
    POWER_BUTTON,
    GOOGLE_ASSISTANCE_KEY,
    UNKNOWN_HARDWARE_KEY
}
