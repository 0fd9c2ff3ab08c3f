package com.peldeto.support.features.appcontent.db

/**
 * Exception which is recorded whenever a fallback locale could not be found for a provided locale
 */
class LocaleMappingException : Exception()
