package com.peldeto.support.features.warranty.model

/**
 * Enum representing the warranty extension options.
 */
enum class WarrantyExtension {
    /**
     * Declared shortest to longest, so ordinal and compareTo follow extension length.
     */
    NO_EXTENSION,
    ONE_MONTH,
    TWO_MONTHS,
    THREE_MONTHS,
    SIX_MONTHS,
    YEAR,
}
