/*
 * Decoded body of the recent-orders call: orders plus returned customer ids.
 */
package com.peldeto.support.features.myaccount.model

import kotlinx.serialization.Serializable

@Serializable
internal data class RecentOrdersResponse(
  val recentOrders: List<RecentOrder>,
  val customerIds: List<CustomerId>
)
