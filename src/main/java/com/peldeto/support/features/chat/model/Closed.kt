/*
 * Chat state for a closed service, carrying a language and a message string.
 */
package com.peldeto.support.features.chat.model

data class Closed(
    val language: String,
    val message: String,
) : ChatState()
