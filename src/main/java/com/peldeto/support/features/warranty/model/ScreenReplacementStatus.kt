/*
 * Lists the states a free screen replacement offer can take.
 */
package com.peldeto.support.features.warranty.model

enum class ScreenReplacementStatus {
    NOT_AVAILABLE, AVAILABLE, EXPIRED, CONSUMED, UNKNOWN
}
