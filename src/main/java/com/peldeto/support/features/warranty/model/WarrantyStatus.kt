package com.peldeto.support.features.warranty.model

/**
 * Enum representing the warranty availability status.
 */
enum class WarrantyStatus {
    /**
     * Renaming or reordering entries changes the name and ordinal values callers see.
     */
    AVAILABLE,
    NOT_AVAILABLE,
    EXPIRED,
}
