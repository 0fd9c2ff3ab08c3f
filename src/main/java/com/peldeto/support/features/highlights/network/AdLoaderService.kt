/*
 * Loads AdMob native ads for the highlights screen and returns a Task that completes with the
 * cached ads once enough acceptable ads arrive, or with an empty list after a failure or a
 * five-second timeout. Accepted ads are kept newest first in a list capped at five, which persists
 * across calls, and each one is also posted to a LiveData. getAds returns a copy of that list,
 * while getNewAd exposes only the ads posted after the caller subscribes.
 */
package com.peldeto.support.features.highlights.network

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.BuildConfig
import com.peldeto.support.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdLoaderService(private val context: Context) {

    private val adRequest: AdRequest = AdRequest.Builder().build()
    /**
     * Shared by every asyncLoader call, so it can hold ads from earlier loads.
     */
    private val ads = ArrayList<NativeAd>()
    private val adsLiveData = MutableLiveData<NativeAd>()

    companion object

    /**
     * Exactly one of three paths completes the task: the timeout, a load failure, or reaching
     * count. trySetResult ignores later attempts.
     */
    fun asyncLoader(count: Int): Task<List<NativeAd>> {
        val task = TaskCompletionSource<List<NativeAd>>()
        // Completes with no ads if none arrive within five seconds
        val job = CoroutineScope(Dispatchers.Default).launch {
            delay(5000)
            task.trySetResult(emptyList())
        }

        var loadedAdsCount = 0
        val adLoader = AdLoader.Builder(context, context.getString(R.string.welcome_highlight_ad_unit))
            .forNativeAd {
                // Only ads with both a store and an icon are accepted, except in BETA builds,
                // which accept any ad.
                val appAd = it.store != null && it.icon != null
                if (appAd || BuildConfig.BETA) {
                    ads.add(0, it)
                    adsLiveData.value = it
                    loadedAdsCount++
                    if (ads.size > 5) {
                        ads.removeLast()
                    }
                    // This counts ads accepted in this call, not the list size. If rejected ads
                    // keep it below count, only the timeout completes the task.
                    if (loadedAdsCount >= count) {
                        job.cancel()
                        task.trySetResult(ads.toList())
                    }
                } else {
                    Logger.log("AdLoaderService", "Not app ad")
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.log("Failed loading ad. Error code: ${error.code}")
                    crashlytics.recordException(Throwable("Failed loading AdMob ad"))
                    Logger.log("AdLoaderService", "Failed loading ads. Error code: ${error.code}")

                    job.cancel()
                    task.trySetResult(emptyList())
                }
            })
            .build()

        adLoader.loadAds(adRequest, count)

        return task.task
    }


    fun getAds(): List<NativeAd> {
        return ads.toList()
    }

    fun getNewAd(): LiveData<NativeAd> {
        val mediator = MediatorLiveData<NativeAd>()

        // When an ad has already been posted, the first callback (LiveData replaying the current
        // value on activation) is dropped and the flag is set. When none has been posted, every
        // value is forwarded.
        var skipFirst = adsLiveData.value == null
        mediator.addSource(adsLiveData) {
            if (skipFirst) {
                mediator.value = it
            } else {
                skipFirst = true
            }
        }

        return mediator
    }
}
