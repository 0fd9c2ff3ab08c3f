/*
 * Wraps any failure in the recommendations fetch path, keeping it as cause, for Crashlytics.
 */
package com.peldeto.support.features.highlights.analytics

class AppRecApiException(cause: Throwable) : Exception(cause)
