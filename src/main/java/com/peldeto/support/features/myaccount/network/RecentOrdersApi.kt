package com.peldeto.support.features.myaccount.network

import com.peldeto.support.features.myaccount.model.RecentOrdersResponse
import p5.o_2

internal interface RecentOrdersApi {
  /**
   * Relative path, resolved against the base URL that OrdersService reads.
   */
  @o_2("api/BigCommerceRegisteredUser/recentOrdersV2")
  suspend fun fetchRecentOrders(): RecentOrdersResponse
}
