/*
 * Serializable FAQ entry; a null translated flag counts as translated.
 */
package com.peldeto.support.features.faq.model

import kotlinx.serialization.Serializable

@Serializable
data class QAItem(
    val question: String,
    val answer: String,
    val code: String,
    val translated: Boolean?
)
