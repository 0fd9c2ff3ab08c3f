/*
 * Named login failure reasons whose ordinals follow declaration order, so add new entries only at
 * the end.
 */
package com.peldeto.support.features.login.model

enum class FailureReason {
    NoUserFound,
    DisplayNameConflict,
    DisplayNameValidationFailed,
    UnknownHttpCode,
    Crash,
    PinCodeVerificationFailed,
    PinCodeTooManyAttempts,
}
