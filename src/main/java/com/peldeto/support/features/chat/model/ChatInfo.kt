/*
 * Holds four plain strings about a chat user, with no validation.
 */
package com.peldeto.support.features.chat.model

class ChatInfo(
    val name: String,
    val email: String,
    val countryCode: String,
    val imei: String,
)
