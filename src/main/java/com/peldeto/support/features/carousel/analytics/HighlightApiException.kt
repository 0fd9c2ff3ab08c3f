/*
 * Wraps a failed highlight fetch so crash reports keep it distinct.
 */
package com.peldeto.support.features.carousel.analytics

class HighlightApiException(cause: Throwable) : Exception(cause)
