/*
 * Pairs a token with a secret as one value that compares by content.
 */
package com.peldeto.support.model

data class FreshdeskRequest(
    val token: String,
    val secret: String
)
