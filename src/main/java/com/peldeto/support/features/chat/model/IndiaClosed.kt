/*
 * Closed chat state holding only a message, with no language field, unlike Closed.
 */
package com.peldeto.support.features.chat.model

data class IndiaClosed(
    val message: String,
) : ChatState()
