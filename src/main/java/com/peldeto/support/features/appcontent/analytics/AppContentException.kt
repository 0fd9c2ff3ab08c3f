/*
 * Wraps a failed app content request's error, keeping it as the cause, for crash reporting.
 */
package com.peldeto.support.features.appcontent.analytics

class AppContentException(cause: Throwable) : Exception(cause)
