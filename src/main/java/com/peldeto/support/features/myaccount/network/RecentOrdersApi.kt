/*
 * Retrofit interface with one body-less suspending POST, resolved against OrdersService's base
 * URL.
 */
package com.peldeto.support.features.myaccount.network

import com.peldeto.support.features.myaccount.model.RecentOrdersResponse
import retrofit2.http.POST

internal interface RecentOrdersApi {
  @POST("api/BigCommerceRegisteredUser/recentOrdersV2")
  suspend fun fetchRecentOrders(): RecentOrdersResponse
}
