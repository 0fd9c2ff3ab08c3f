/*
 * Loads batches of native ads through one AdLoader built at construction, keeps each accepted ad
 * in a list and hands it to subscribers of adSubject. An ad is accepted when it has both a store
 * and an icon, and in beta builds it is accepted either way. Each accepted ad raises adCount by 5.
 * Load failures go to Crashlytics and the logger, and destroyAds releases every ad kept so far.
 */
package com.peldeto.support.features.highlights.network

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.BuildConfig
import com.peldeto.support.R
import com.peldeto.support.utils.Logger
import io.reactivex.subjects.PublishSubject

class AdHelper(private val context: Context) {
    val adSubject: PublishSubject<NativeAd> = PublishSubject.create()
    private val adLoader: AdLoader = createAdLoader()
    private val ads: MutableList<NativeAd> = ArrayList()
    /**
     * Starts at 2 and grows by 5 per accepted ad, so after three accepted ads it is 17.
     */
    var adCount = 2
        private set


    private fun createAdLoader() : AdLoader =
        AdLoader.Builder(context, context.getString(R.string.welcome_highlight_ad_unit))
            .forNativeAd { ad: NativeAd -> onNativeAdLoaded(ad) }
            .withAdListener(AdLoadListener()).build()


    /**
     * Extracting the app / game ad out of a generic ad.
     */
    private fun onNativeAdLoaded(ad: NativeAd)
    {
        if(ad.store != null && ad.icon != null)
        {
            ads.add(ad)
            adSubject.onNext(ad)
            adCount += 5
        }
        else
        {
            if(BuildConfig.BETA)
            {
                ads.add(ad)
                adSubject.onNext(ad)
                adCount += 5
            }
            else
                Logger.warn("Ad", "Not app ad")
        }
    }

    fun destroyAds() {
        for(ad in ads) {
            // Releases each kept ad; the list itself keeps its entries.
            ad.destroy()
        }
    }

    fun loadAds() {
        Logger.warn("AdHelper", "Loading ads")
        // Requests up to 5 ads in one call, and each one arrives separately through
        // onNativeAdLoaded.
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }


    private class AdLoadListener : AdListener()
    {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // An ad failed to load; report the error code.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Failed loading ad. Error code: " + loadAdError.code)
            crashlytics.recordException(Throwable("Failed loading AdMob ad"))

            Logger.warn("Ad", "failed loading ads. error code: " + loadAdError.code)
        }
    }
}
