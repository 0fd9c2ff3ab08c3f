/*
 * Wraps a failure reading or writing the stored recommendations, kept as cause, for Crashlytics.
 */
package com.peldeto.support.features.highlights.analytics

class AppRecDatabaseException(cause: Throwable) : Exception(cause)
