/*
 * Builds the Retrofit client for the recent-orders call and forwards fetchRecentOrders to it. The
 * base URL comes from Remote Config, and every request gets a bearer token from the current
 * session. The client is built only once, on first use, so the base URL read at that moment is
 * kept for the rest of this service's life.
 */
package com.peldeto.support.features.myaccount.network

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.myaccount.model.RecentOrdersResponse
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import session.LoginRepository

internal class OrdersService(
  private val context: Context,
  private val loginRepository: LoginRepository
) {

  private val json = Json { isLenient = true; allowStructuredMapKeys = true }
  /**
   * Lazy, so Remote Config is read on the first fetch rather than when the service is constructed.
   */
  private val serviceLazy: RecentOrdersApi by lazy {
    // The base URL is read from Remote Config under the key stored in resources
    val baseUrl =
      Firebase.remoteConfig[context.getString(R.string.bigCommerceApiUrl)].asString()
    val httpClient = OkHttpClient.Builder().addInterceptor { chain ->
      val request =
        chain.request().newBuilder().addHeader(
          "Authorization",
          "Bearer ${loginRepository.getSession()?.token ?: ""}"
        ).build()
      chain.proceed(request)
    }.build()

    // Retrofit throws here if the Remote Config value is not a valid URL ending in "/", and that
    // error surfaces from the first fetch.
    Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(
        httpClient
      )
      .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
      .build()
      .create(RecentOrdersApi::class.java)
  }

  private fun getService(): RecentOrdersApi {
    return serviceLazy
  }

  suspend fun fetchRecentOrders(): RecentOrdersResponse {
    return getService().fetchRecentOrders()
  }
}
