/*
 * Kinds of consent; the adapter asks for a permission before running the IMEI callback.
 */
package com.peldeto.support.features.settings.model

enum class ConsentType {
    IMEI, MARKETING
}
