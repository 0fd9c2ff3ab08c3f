/*
 * PIN check failure kinds, with Unknown for any failure that fits neither case.
 */
package com.peldeto.support.features.login.model

enum class PinCodeFailure {
    VerificationFailed,
    TooManyAttempts,
    Unknown,
}
