/*
 * Exposes recent orders and an empty-orders banner as LiveData. The orders fetch starts as soon as
 * the ViewModel is created: it posts loading, then either success with the list or error. Any
 * failure is also logged and sent to Crashlytics. The banner is fetched only when
 * loadEmptyOrderBanner is called.
 */
package com.peldeto.support.features.myaccount.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.appcontent.model.MdaBanner
import com.peldeto.support.features.appcontent.network.ContentfulService
import com.peldeto.support.features.myaccount.model.RecentOrder
import com.peldeto.support.features.myaccount.network.OrdersService
import com.peldeto.support.utils.AsyncResult
import com.peldeto.support.utils.LocaleHelper
import com.peldeto.support.utils.Logger
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

internal class OrdersViewModel(
  private val ordersService: OrdersService,
  private val contentfulService: ContentfulService
) : ViewModel() {

  private val recentOrders = MutableLiveData<AsyncResult<List<RecentOrder>>>()
  fun getRecentOrders(): MutableLiveData<AsyncResult<List<RecentOrder>>> = recentOrders

  private val emptyOrderBanner = MutableLiveData<MdaBanner>()
  fun getEmptyOrderBanner(): MutableLiveData<MdaBanner> = emptyOrderBanner

  init {
    // postValue hands values to the main thread, so if success is posted before this one is
    // delivered, observers may see only the later value.
    recentOrders.postValue(AsyncResult.loading())
    viewModelScope.launch {
      try {
        // Runs in viewModelScope, so the call is cancelled when the ViewModel is cleared.
        val response = ordersService.fetchRecentOrders()
        recentOrders.postValue(AsyncResult.success(response.recentOrders))
      } catch (e: Exception) {
        // Observers get no details, only an error with Unit; the exception goes to the logger and
        // Crashlytics.
        recentOrders.postValue(AsyncResult.error(Unit))
        Logger.error("OrdersViewModel", "Failed to request recent orders", e)
        with(FirebaseCrashlytics.getInstance()) {
          log("Failed to request recent orders")
          recordException(e)
        }
      }
    }
  }

  @SuppressLint("CheckResult")
  fun loadEmptyOrderBanner() {
    contentfulService
      .getMdaBanner(
        LocaleHelper
          .getLocaleCode(), "3YwT1DdFKU2yavzR0yNU22"
      )
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribeBy(
        onError = { emptyOrderBanner.postValue(null) },
        onSuccess = { banner -> emptyOrderBanner.postValue(banner) })
  }

  companion object
}
