/*
 * Turns subscription data into UI state and a banner for the subscriptions screen. Construction
 * starts a coroutine that reads the session token, calls the service, maps the subscriptions and
 * flags the first one's age, posting loading and then success or error. The banner is fetched
 * through a separate Rx chain only when loadEmptySubscriptionsBanner is called.
 */
package com.peldeto.support.features.subscriptions.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.appcontent.model.MdaBanner
import com.peldeto.support.features.appcontent.network.ContentfulService
import com.peldeto.support.features.subscriptions.model.RatePlanCharge
import com.peldeto.support.features.subscriptions.model.RatePlanUi
import com.peldeto.support.features.subscriptions.model.Subscription
import com.peldeto.support.features.subscriptions.model.SubscriptionData
import com.peldeto.support.features.subscriptions.model.SubscriptionUi
import com.peldeto.support.features.subscriptions.model.SubscriptionsUiState
import com.peldeto.support.features.subscriptions.network.SubscriptionsService
import com.peldeto.support.utils.AsyncResult
import com.peldeto.support.utils.LocaleHelper
import com.peldeto.support.utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import session.LoginRepository

/**
 * A view model for listing User subscriptions.
 */
class SubscriptionsViewModel(
    private val service: SubscriptionsService,
    private val loginRepository: LoginRepository,
    private val contentfulService: ContentfulService
) : ViewModel() {

    /**
     * Filled from a coroutine, so postValue is used throughout.
     */
    private val uiStateLiveData = MutableLiveData<AsyncResult<SubscriptionsUiState>>()
    /**
     * Receives the fetched banner, or null when the banner request fails.
     */
    private val bannerLiveData = MutableLiveData<MdaBanner?>()

    /**
     * Keeps the input order, one SubscriptionUi per subscription; null strings become empty
     * strings, and null ratePlans gives an empty list.
     */
    private fun toUiSubscriptions(subscriptions: List<Subscription>): List<SubscriptionUi> {

        return subscriptions.map { subscription ->
            var deviceImage: String? = null
            val ratePlans = mutableListOf<RatePlanUi>()
            subscription.ratePlans?.forEach { ratePlan ->
                val charges: List<RatePlanCharge> =
                    ratePlan.detail?.ratePlanCharges ?: emptyList()
                // Only the first charge supplies price, currency, model and type; a plan without
                // charges still adds a RatePlanUi whose fields are null.
                val ratePlanCharge: RatePlanCharge? =
                    if (charges.isNotEmpty()) charges[0] else null
                ratePlans.add(
                    RatePlanUi(
                        name = ratePlan.ratePlanName ?: "",
                        price = ratePlanCharge?.price,
                        currency = ratePlanCharge?.currency,
                        model = ratePlanCharge?.model,
                        type = ratePlanCharge?.type
                    )
                )
                // The match ignores case, so "DevicePlan" also matches; when several plans match,
                // the last thumbnail wins.
                if (ratePlan.productType?.lowercase() == "deviceplan") {
                    // Drops any query string, so "img.png?w=200" becomes "img.png"; a URL without
                    // "?" is kept whole.
                    ratePlan.imageThumbnail?.url?.let { deviceImage = it.split("?")[0] }
                }
            }
            SubscriptionUi(
                subscription.id,
                subscription.subscriptionNumber ?: "",
                subscription.accountName ?: "",
                subscription.subscriptionNumber ?: "",
                deviceImage,
                subscription.status,
                subscription.subscriptionStartDate ?: "",
                ratePlans,
                subscription.hmdChargeData,
                subscription.hmdMobileCurrentStatus
            )
        }
    }

    val uiState: MutableLiveData<AsyncResult<SubscriptionsUiState>> get() = uiStateLiveData
    /**
     * True only when the first subscription's start plus six months lies strictly before now; an
     * empty list, an empty date or unparsable text gives false. A start on day 10 of month 3 sets
     * the limit at day 10 of month 9, same time, in the default time zone.
     */
    private fun isSubscriptionExpired(subscriptionUis: List<SubscriptionUi>): Boolean {
        var isExpired = false
        if (subscriptionUis.isNotEmpty()) {
            val subscriptionStartDate = subscriptionUis.first().subscriptionStartDate
            val dateFormatter =
                SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss", Locale.getDefault())
            try {
                // parse reads from the start of the text and ignores trailing characters such as a
                // zone suffix; it throws when that prefix does not match.
                dateFormatter.parse(subscriptionStartDate)?.also {
                    val calendar: Calendar = Calendar.getInstance()
                    calendar.time = it
                    calendar.add(Calendar.MONTH, 6)

                    val calendar2: Calendar = Calendar.getInstance()
                    isExpired = calendar2.after(calendar)
                }
            } catch (e: Exception) {
                Logger.warn("SubscriptionsViewModel", e.message ?: "")
            }
        }
        return isExpired
    }

    /**
     * Load current User subscriptions.
     */
    private fun loadSubscriptions() {
        // Posted before the coroutine starts, so observers see loading before any result.
        uiStateLiveData.postValue(AsyncResult.loading())
        viewModelScope.launch {
            try {
                // Without a session the request still goes out, with "Bearer " as the header.
                val token = loginRepository.getSession()?.token ?: ""
                val subscriptionData: SubscriptionData =
                    service.loadSubscriptionData(token = token)
                val subscriptionsUi = toUiSubscriptions(subscriptionData.subscriptions)
                val subscriptionExpired = isSubscriptionExpired(subscriptionsUi)
                val subscriptionList: SubscriptionsUiState =
                    SubscriptionsUiState(
                        subscriptions = subscriptionsUi,
                        paymentMethod = subscriptionData.defaultPaymentMethod,
                        hmdChargeData = subscriptionData.hmdChargeData,
                        seedsOfTomorrowAvailable = subscriptionExpired
                    )
                uiStateLiveData.postValue(AsyncResult.success(subscriptionList))
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().log("Exception in fetching user subscriptions.")
                FirebaseCrashlytics.getInstance().recordException(exception)
                uiStateLiveData.postValue(AsyncResult.error(exception))
            }
        }
    }


    fun getBannerLiveData(): MutableLiveData<MdaBanner?> {
        return bannerLiveData
    }

    /**
     * Load banner.
     */
    fun loadEmptySubscriptionsBanner() {
        val locale = LocaleHelper.getLocaleCode()
        val entryId = "1pYgXaKFH0BFUgXw63v0tz"
        // The request runs on the IO scheduler and results arrive on the main thread; a failure
        // posts null rather than an error.
        contentfulService.getMdaBanner(locale, entryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    bannerLiveData.postValue(null)
                },
                onSuccess = { config ->
                    bannerLiveData.postValue(config)
                }
            )
    }

    /**
     * Runs after the property initializers above, so the LiveData fields exist when
     * loadSubscriptions posts to them.
     */
    init {
        loadSubscriptions()
    }
}
