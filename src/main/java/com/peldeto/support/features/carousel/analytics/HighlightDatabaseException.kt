/*
 * Wraps a failed local highlight write for separate crash reporting.
 */
package com.peldeto.support.features.carousel.analytics

class HighlightDatabaseException(cause: Throwable) : Exception(cause)
