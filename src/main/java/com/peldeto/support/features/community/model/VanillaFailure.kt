package com.peldeto.support.features.community.model

/**
 * Each constant names one distinct failure case.
 */
enum class VanillaFailure {
    UNAUTHORIZED,
    FORBIDDEN,
    UNKNOWN_HTTP_CODE,
    RUNTIME_ERROR,
    NULL_SESSION,
}
