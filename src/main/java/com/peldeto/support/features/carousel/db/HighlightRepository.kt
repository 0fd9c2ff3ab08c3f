/*
 * Serves carousel highlights for the current language from the local store. It fetches them from
 * the network only while the REQUEST_HIGHLIGHTS task is pending, then marks that task done. The
 * fetch builds a request from device, language, country and SKU values and replaces that
 * language's stored rows. Fetch and store failures other than cancellation are logged and reported
 * to Crashlytics rather than thrown. In beta builds, each request value may come from the
 * spoofed-device store.
 */
package com.peldeto.support.features.carousel.db

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.BuildConfig
import com.peldeto.support.features.carousel.analytics.HighlightApiException
import com.peldeto.support.features.carousel.analytics.HighlightDatabaseException
import com.peldeto.support.features.carousel.model.Highlight
import com.peldeto.support.features.carousel.model.HighlightQueryRequest
import com.peldeto.support.features.carousel.network.HighlightService
import com.peldeto.support.features.developeroptions.SpoofedDeviceStore
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.LocaleHelper
import com.peldeto.support.utils.Logger
import com.peldeto.support.utils.TaskStateStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers

class HighlightRepository(
        private val service: HighlightService,
        private val highlightDao: HighlightDao,
        private val context: Context,
        private val runOnce: TaskStateStore) {

    /**
     * In beta builds a spoofed country wins if set. Otherwise the network country code is used, or
     * an empty string when that is null.
     */
    private fun resolveCountry(): String {

        fun getCountry(): String = LocaleHelper.getNetworkCountryCode(context).orEmpty()

        return if (BuildConfig.BETA) {
            (SpoofedDeviceStore(context).country ?: getCountry())
        } else getCountry()
    }

    private fun resolveDeviceId(): String {
        return if (BuildConfig.BETA) {
            (SpoofedDeviceStore(context).device ?: DeviceInfo.deviceName)
        } else DeviceInfo.deviceName
    }

    private fun resolveLanguage(): String {
        return if (BuildConfig.BETA) {
            (SpoofedDeviceStore(context).locale ?: LocaleHelper.getLanguage())
        } else LocaleHelper.getLanguage()
    }

    private fun resolveSkuId(): String {
        return if (BuildConfig.BETA) {
            (SpoofedDeviceStore(context).skuId ?: DeviceInfo.skuId)
        } else DeviceInfo.skuId
    }

    private fun observeHighlights(language: String): LiveData<List<Highlight>> {
        return highlightDao.getHighlights(language)
    }

    /**
     * Stored rows are keyed by the caller's language, while the request carries resolveLanguage.
     * In beta builds that may be a spoofed locale, so a spoofed fetch is filed under the real
     * language.
     */
    private suspend fun requestHighlights(language: String) {
        val request = HighlightQueryRequest(resolveDeviceId(), resolveLanguage(), resolveCountry(), resolveSkuId())

        try {
            Logger.i("HighlightsRepository", "Requesting highlights. country: ${request.country}, language: ${request.language}, deviceId:${request.deviceId}, skuId:${request.skuId}")
            val highlightItems = service.fetchHighlights(request)

            storeHighlights(language, highlightItems)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.e("HighlightsRepository", "Failed to request highlights", e)
            with(FirebaseCrashlytics.getInstance()) {
                log("Failed to request highlights. country: ${request.country}, lang: ${request.language}, deviceId:${request.deviceId}")
                recordException(HighlightApiException(e))
            }
        }
    }

    /**
     * Store errors are reported but swallowed, so a fetch that succeeded but failed to save still
     * counts the task as done.
     */
    private fun storeHighlights(language: String, highlightItems: List<Highlight>) {
        try {
            highlightDao.replaceHighlights(language, highlightItems)
        } catch (e: Exception) {
            Logger.e("HighlightsRepository", "Failed to store highlights", e)
            with(FirebaseCrashlytics.getInstance()) {
                log("Failed to store highlights")
                recordException(HighlightDatabaseException(e))
            }
        }
    }

    fun getHighlights(): LiveData<List<Highlight>> {
        return liveData(Dispatchers.IO) {
            // One language value keys both the stored replace and the observed query, so the list
            // shown is the one just written.
            val language = LocaleHelper.getLanguage()

            if (runOnce.isTaskPending("REQUEST_HIGHLIGHTS")) {
                requestHighlights(language)
                // Runs even after a failed fetch, because requestHighlights catches every
                // exception except cancellation, so the request is not repeated.
                runOnce.markTaskDone("REQUEST_HIGHLIGHTS")
            }

            // emitSource forwards each later change of the Room query, so rows written after this
            // point still reach observers.
            emitSource(observeHighlights(language))
        }
    }

    companion object
}
