/*
 * Recorded when no MLW asset, not even the English one, exists for a warranty document.
 */
package com.peldeto.support.features.appcontent.db

class MLWDocumentMissingException : Exception()
