/*
 * Serializable record of opening and closing times, kept as unparsed strings, plus a closed
 * message.
 */
package com.peldeto.support.features.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatOpeningHours(
    val serviceOpens: String,
    val serviceCloses: String,
    val closedMessage: String
)
