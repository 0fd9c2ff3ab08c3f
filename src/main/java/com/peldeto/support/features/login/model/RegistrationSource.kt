/*
 * Lists the registration sources, each paired with a display string.
 */
package com.peldeto.support.features.login.model

enum class RegistrationSource(val value: String) {
    GOOGLE(value = "Google"),
    EMAIL(value = "Email")
}
