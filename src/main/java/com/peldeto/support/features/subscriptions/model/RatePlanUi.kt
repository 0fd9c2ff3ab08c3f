/*
 * Holds rate plan fields where only name is required and the rest may be null.
 */
package com.peldeto.support.features.subscriptions.model

import java.math.BigDecimal

data class RatePlanUi(
    val name: String,
    val price: BigDecimal?,
    val currency: String?,
    val model: String?,
    val type: String?,
)
