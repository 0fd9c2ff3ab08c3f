/*
 * Exception type that wraps a token-refresh failure, keeping the original throwable as its cause.
 */
package com.peldeto.support.features.login.analytics

class RefreshTokenException(cause: Throwable) : Exception(cause)
