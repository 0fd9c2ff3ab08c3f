package com.peldeto.support.features.warranty.model

import kotlinx.serialization.Serializable

/**
 * A country by display name and ISO code; the "select country" placeholder has an empty code.
 */
@Serializable
data class Country(
    val name: String,
    val code: String?,
)
