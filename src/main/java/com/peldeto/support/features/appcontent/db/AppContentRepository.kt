/*
 * Keeps the current app content in one LiveData and derives the matching supported device and the
 * FAQ items from it. loadAppContent first posts stored content for the resolved device and locale.
 * It then re-posts the stored copy, or fetches fresh content when none exists or remote config
 * names a newer version. Fetched content is saved per locale before it is posted, so later loads
 * can serve it. In beta builds, SpoofedDeviceStore values can override the device and locale.
 */
package com.peldeto.support.features.appcontent.db

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.BuildConfig
import com.peldeto.support.features.appcontent.analytics.AppContentException
import com.peldeto.support.features.appcontent.model.AppContent
import com.peldeto.support.features.appcontent.model.Optional
import com.peldeto.support.features.appcontent.model.SupportedDevice
import com.peldeto.support.features.appcontent.network.ContentfulService
import com.peldeto.support.features.developeroptions.SpoofedDeviceStore
import com.peldeto.support.features.faq.model.QAItem
import com.peldeto.support.utils.LocaleHelper
import com.peldeto.support.utils.Logger
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class AppContentRepository(
        private val service: ContentfulService,
        private val appContentStore: AppContentStore,
        private val debugInfoStore: SpoofedDeviceStore
) {

    companion object

    /**
     * Both derived streams come from this value, and it is written from background threads, so
     * every write uses postValue.
     */
    private val contentLiveData = MutableLiveData<Optional<AppContent>>()

    // Exact match first, then partial matches in either direction, then the common offline entry.
    private val supportedDeviceLiveData: LiveData<Optional<SupportedDevice>> = contentLiveData
            .map { optional ->
                when (optional) {
                    is Optional.Some -> {
                        val supportedDevices = optional.value.supportedDevices
                        // The device code is already lowercase and each androidCode is lowercased
                        // before comparing, so device "abc1" matches code "ABC1" exactly, or
                        // matches code "abc" by the first partial check.
                        val deviceCode = resolveDeviceCode()
                        supportedDevices.find { it.androidCode.lowercase() == deviceCode }?.let { return@map Optional.Some(it) }
                        supportedDevices.find { deviceCode.contains(it.androidCode.lowercase()) }?.let { return@map Optional.Some(it) }
                        supportedDevices.find { it.androidCode.lowercase().contains(deviceCode) }?.let { return@map Optional.Some(it) }

                        // Reached only when no entry matches; the miss is reported with the model
                        // and device code before falling back.
                        FirebaseCrashlytics.getInstance().apply {
                            recordException(java.lang.Exception("No matching supported device found!"))
                            setCustomKey("Build.MODEL", Build.MODEL)
                            setCustomKey("Build.DEVICE", deviceCode)
                        }

                        // This fallback compares the raw code without lowercasing and yields None
                        // if that entry is missing too.
                        supportedDevices.find { it.androidCode == "mda-common-offline" }?.let { return@map Optional.Some(it) }
                        return@map Optional.None
                    }
                    else -> Optional.None
                }
            }
    fun supportedDevice() = supportedDeviceLiveData

    private val qaItemsLiveData: LiveData<List<QAItem>> = contentLiveData
            .map { optional ->
                when (optional) {
                    is Optional.Some -> {
                        optional.value.qaItems
                    }
                    else -> emptyList<QAItem>()
                }
            }

    fun qaItems() = qaItemsLiveData

    /**
     * Beta builds may replace the hardware device with a stored override; either way the result is
     * lowercase, which the matching above relies on.
     */
    private fun resolveDeviceCode() = if (BuildConfig.BETA) {
        debugInfoStore.device?.lowercase()
                ?: Build.DEVICE.lowercase()
    } else {
        Build.DEVICE.lowercase()
    }

    /**
     * With no override, the helper's locale code is used; otherwise the missing part comes from
     * defaults, so an override locale "de" with no country on a US default gives "de-US".
     */
    private fun resolveLocale(): String = if (BuildConfig.BETA) {
        if (debugInfoStore.country == null && debugInfoStore.locale == null) {
            LocaleHelper.getLocaleCode()
        } else {
            val country = debugInfoStore.country ?: Locale.getDefault().country.uppercase()
            val language = debugInfoStore.locale ?: LocaleHelper.getLanguage()
            "$language-$country"
        }
    } else LocaleHelper.getLocaleCode()

    /**
     * The request and its callbacks run on the io scheduler; a failure is logged and reported but
     * leaves the current LiveData value as it is.
     */
    private fun requestAppContent(locale: String) {
        Logger.warn("AppContentRepository", "Requesting new app content!")
        service
                .getSupportAppContent(locale)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeBy(onError = {
                    FirebaseCrashlytics.getInstance().apply {
                        log("Failed getting new app content for locale $locale")
                        recordException(AppContentException(it))
                    }
                    Logger.error("AppContentRepository", "Request failed for new app content!", it)
                }) {
                    // The content is saved under its locale before posting, so the next load's
                    // readAppContent finds it.
                    appContentStore.saveAppContent(locale, it)
                    contentLiveData.postValue(Optional.Some(it))
                }
    }

    fun loadAppContent() {
        val locale = resolveLocale()
        val appContentVersion = Firebase.remoteConfig["app_content_version"].asLong()

        Logger.warn("AppContentRepository", "Getting app content for locale $locale")
        // This posts stored content at once, possibly None, so that observers have a value while
        // any request runs.
        contentLiveData.postValue(appContentStore.loadAppContent(resolveDeviceCode(), locale))

        val existingContent = appContentStore.readAppContent(locale)
        if (existingContent is Optional.None) {
            Logger.warn("AppContentRepository", "No existing app content found!")
            requestAppContent(locale)
        } else if (existingContent is Optional.Some) {
            // Remote version 5 against stored 4 triggers a fetch, while an equal or lower version
            // serves the stored copy; an unset key reads as 0.
            if (appContentVersion > existingContent.value.version) {
                Logger.warn("AppContentRepository", "App content needs to be updated to version $appContentVersion!")
                requestAppContent(locale)
            } else {
                Logger.warn("AppContentRepository", "Serving existing app content with version ${existingContent.value.version}")
                contentLiveData.postValue(existingContent)
            }
        }
    }
}
