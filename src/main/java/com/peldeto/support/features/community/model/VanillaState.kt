package com.peldeto.support.features.community.model

/**
 * cookies is a Set, so duplicate cookie strings are kept once.
 */
data class VanillaState(
    val code: String,
    val cookies: Set<String>,
    val state: String
)
