/*
 * Wraps any Throwable as the cause of a preview-specific exception.
 */
package com.peldeto.support.features.preview.model

class PreviewException(cause: Throwable) : Exception(cause)
