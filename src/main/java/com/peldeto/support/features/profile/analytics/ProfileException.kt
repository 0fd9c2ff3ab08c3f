/*
 * Wraps an underlying Throwable as the cause of a profile-specific Exception.
 */
package com.peldeto.support.features.profile.analytics

internal class ProfileException(cause: Throwable) : Exception(cause)
