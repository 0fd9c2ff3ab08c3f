/*
 * Two failure kinds: no internet connection, or an unknown cause.
 */
package com.peldeto.support.features.chat.model

enum class FailureReason {
    NoInternet,
    Unknown
}
