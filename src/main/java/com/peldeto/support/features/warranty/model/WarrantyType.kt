package com.peldeto.support.features.warranty.model

/**
 * Enum representing the warranty type of the device.
 */
enum class WarrantyType {
    /**
     * Ordered by coverage length, so ordinal and compareTo rank longer warranties higher.
     */
    NO_WARRANTY,
    ONE_YEAR_WARRANTY,
    TWO_YEAR_WARRANTY,
}
