/*
 * Locale record: a required code, plus a default flag, name and fallback code that may each be
 * null.
 */
package com.peldeto.support.features.appcontent.model

data class LocaleMapping(val code: String,
                         val default: Boolean?,
                         val name: String?,
                         val fallbackCode: String?)
