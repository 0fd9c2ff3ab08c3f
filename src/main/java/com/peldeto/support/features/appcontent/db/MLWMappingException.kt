/*
 * Recorded when no mlw-mapping entry matches the device code, either exactly or as a substring.
 */
package com.peldeto.support.features.appcontent.db

class MLWMappingException : Exception()
