/*
 * Chat state for an open service, holding only a language string.
 */
package com.peldeto.support.features.chat.model

data class Open(
    val language: String,
) : ChatState()
