/*
 * Sealed root of the chat states, so a when over its subclasses can be exhaustive.
 */
package com.peldeto.support.features.chat.model

sealed class ChatState
