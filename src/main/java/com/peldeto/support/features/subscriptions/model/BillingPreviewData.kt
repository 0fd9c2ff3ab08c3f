/*
 * Holds one serializable flag saying whether billing preview data is wanted.
 */
package com.peldeto.support.features.subscriptions.model

import kotlinx.serialization.Serializable

@Serializable
data class BillingPreviewData(
    val includeBillingPreviewData : Boolean
)
