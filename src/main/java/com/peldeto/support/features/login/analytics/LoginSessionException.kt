/*
 * Exception type that wraps a login-session failure, keeping the original throwable as its cause.
 */
package com.peldeto.support.features.login.analytics

class LoginSessionException(cause: Throwable) : Exception(cause)
