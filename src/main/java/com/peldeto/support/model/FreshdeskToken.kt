/*
 * Holds an optional time and an optional token, compared by value.
 */
package com.peldeto.support.model

data class FreshdeskToken(val time: String?, val token: String?)
