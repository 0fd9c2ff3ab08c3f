package com.peldeto.support.features.appcontent.db

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.peldeto.support.features.appcontent.model.AppContent
import com.peldeto.support.features.appcontent.model.DeviceType
import com.peldeto.support.features.appcontent.model.LocaleMapping
import com.peldeto.support.features.appcontent.model.Optional
import com.peldeto.support.features.faq.model.QAItem
import com.peldeto.support.features.appcontent.model.SupportedDevice
import com.peldeto.support.features.appcontent.model.WarrantyMapping
import com.peldeto.support.features.appcontent.utils.FallbackContentJsonSerializer
import com.peldeto.support.features.userguide.model.UserGuideItem
import com.peldeto.support.features.warranty.model.WarrantyDocument
import com.peldeto.support.utils.LocaleHelper
import com.peldeto.support.utils.Logger
import io.paperdb.Paper
import java.io.File
import java.util.Locale

/**
 * Helper class you can use to load fallback content from code and manage offline content.
 */
class AppContentStore constructor(private val context: Context) {

    private val bookName = "AppContent"
    private val logTag = "AppContentStore"
    private val filesDirPath = context.filesDir.path
    private val preferences: SharedPreferences = context.getSharedPreferences("AppContentInfo", Context.MODE_PRIVATE)
    private val gson by lazy {
        GsonBuilder()
                .registerTypeAdapter(UserGuideItem::class.java, FallbackContentJsonSerializer())
                .create()
    }

    private fun assetExists(path: String, file: String): Boolean {
        // AssetManager.list can return null, which is treated as "not found".
        return context.assets.list(path)?.contains(file) ?: false
    }

    /**
     * Based on a [locale], this method helps in loading the closest fallback option.
     * It looks at the desired [locale] (e.g. es-US)
     */
    private fun resolveFallbackCode(locale: String): String {
        // Get us mapping between desired locale and its fallback
        val localeDescription = gson.fromJson<List<LocaleMapping>>(readAssetFile("fallback-content/locales.json"), object : TypeToken<List<LocaleMapping>>() {}.type)
        // Only exact matches count, so a locale absent from locales.json gets no fallback code of
        // its own.
        val localeMapping = localeDescription.firstOrNull { it.code == locale }
        if (localeMapping == null) {
            Logger.warn(logTag, "Didn't find locale mapping for locale: $locale")
            Firebase.crashlytics.run {
                log("Didn't find locale mapping for locale: $locale")
                recordException(LocaleMappingException())
            }
        }
        // With no mapping, English is the fallback. The miss is reported to Crashlytics as a
        // non-fatal error, and loading goes on.
        return localeMapping?.fallbackCode ?: "en"
    }

    private fun readAssetFile(name: String): String {
        val stringBuilder = StringBuilder()
        context.assets.open(name).also {
            // Lines are joined without line breaks. That is harmless for JSON, but the text is not
            // kept verbatim.
            it.bufferedReader().forEachLine {
                stringBuilder.append(it)
            }
            it.close()
        }
        return stringBuilder.toString()
    }

    /**
     * Load fallback QA items from assets/fallback-content/qa.json to be used as backup content
     */
    private fun loadQAFallback(): List<QAItem> {
        return try {
            val inputStream = context.assets.open("fallback-content/qa.json")
            val stringBuilder = StringBuilder()
            inputStream.bufferedReader().forEachLine {
                stringBuilder.append(it)
            }
            inputStream.close()
            // Any read or parse failure yields an empty list. loadAppContent then treats that as
            // "no content".
            gson.fromJson<List<QAItem>>(stringBuilder.toString(), object : TypeToken<List<QAItem>>() {}.type)
        } catch (t: Exception) {
            Logger.error(logTag, "Unable to get fallback content: QAItems", t)
            FirebaseCrashlytics.getInstance().run {
                recordException(t)
                log("Unable to get fallback content: QAItems")
            }
            emptyList()
        }
    }

    // Common User Guides together with device specific warranty documents
    private fun loadCommonUserGuides(deviceCode: String, locale: String): List<SupportedDevice> {
        // Takes the language part, e.g. "es-US" gives "es". A locale without "-" is used whole.
        val langCode = locale.split("-")[0].lowercase(Locale.ROOT)
        val fallbackCode = resolveFallbackCode(locale)
        val file = "${locale}_ug.json"
        val langFile = "${langCode}_ug.json"
        val fallbackFile = "${fallbackCode}_ug.json"

        // Any failure here, including a missing en_ug.json or malformed JSON, returns an empty
        // list instead of throwing.
        return try {

            /*
             * using locale fallbacks:
             * XX-XX_ug.json ->
             * XX_ug.json ->
             * fallback_ug.json ->
             * en_ug.json <- final fallback for safety
             */
            val resolvedFile = if (assetExists("fallback-content/common-ug", file)) {
                file
            } else if (assetExists("fallback-content/common-ug", langFile)) {
                langFile
            } else if (assetExists("fallback-content/common-ug", fallbackFile)) {
                fallbackFile
            } else {
                "en_ug.json"
            }
            Logger.info(logTag, "Using localized common user guide file: $resolvedFile")
            // A single entry that bundles the common user guides with this device's warranty
            // documents.
            listOf(SupportedDevice(
                    "",
                    "mda-common-offline",
                    DeviceType(
                            null,
                            loadMlwDocuments(findWarrantyDocuments(deviceCode), locale,
                                    langCode, fallbackCode)
                    ),
                    null,
                    gson.fromJson(readAssetFile("fallback-content/common-ug/$resolvedFile"), SupportedDevice::class.java).userGuides,
                    null)
            )
        } catch (t: Exception) {
            val errMsg = "Unable to get fallback content for device code: $deviceCode, " +
                    "support space locale: ${LocaleHelper.getLocaleCode()}, locale: $locale"
            Logger.error(logTag, errMsg, t)
            FirebaseCrashlytics.getInstance().run {
                recordException(t)
                log(errMsg)
            }
            emptyList()
        }
    }

    private fun findWarrantyDocuments(deviceCode: String): List<String> {
        val localeDescription = gson.fromJson<List<WarrantyMapping>>(readAssetFile("fallback-content/mlw-mapping.json"), object : TypeToken<List<WarrantyMapping>>() {}.type)
        // Try to find by device code
        val warrantyMapping = localeDescription.firstOrNull { it.deviceCode.lowercase(Locale.ROOT) == deviceCode } ?:
        // Try to find by substring if it was not found using the device codes
        localeDescription.firstOrNull { deviceCode.contains(it.deviceCode.lowercase(Locale.ROOT)) }
        if (warrantyMapping == null) {
            Logger.warn(logTag, "Didn't find mlw mapping for deviceCode: $deviceCode")
            Firebase.crashlytics.run {
                log("Didn't find mlw mapping for deviceCode: $deviceCode")
                recordException(MLWMappingException())
            }
        }
        // An unknown device still gets user guides, just with no warranty documents.
        return warrantyMapping?.warrantyDocuments ?: emptyList()
    }

    /**
     * Uses [locale] to select correct MLWDocument for fallback content
     */
    private fun loadMlwDocuments(mlwDocumentList: List<String>, locale: String, lang: String, fallbackLocaleCode: String): List<WarrantyDocument> {
        val documents = mutableListOf<WarrantyDocument>()
        // Each document name falls back on its own. For locale "es-US" and name "d", the order is
        // es-US_d-mlw.json, es_d-mlw.json, <fallback>_d-mlw.json, then en_d-mlw.json.
        mlwDocumentList.forEach {
            val mlwFile = "${locale}_$it-mlw.json"
            val mlwLangFile = "${lang}_$it-mlw.json"
            val fallbackFile = "${fallbackLocaleCode}_$it-mlw.json"
            val englishFile = "en_$it-mlw.json"

            if (assetExists("fallback-content/mlw", mlwFile)) {
                val mlwDocument = gson.fromJson(readAssetFile("fallback-content/mlw/$mlwFile"), WarrantyDocument::class.java)
                documents.add(mlwDocument)
            } else {
                Logger.warn(logTag, "Can't find MLW doc: $mlwFile")
                /*
                 *  Using locale fallbacks for MLW:
                 *  XX-XX -> XX -> fallbackLoc
                 *
                 *  If none of these apply - last step is to use an english description of warranty
                 *  which is the best we can do in this situation
                 */
                if (assetExists("fallback-content/mlw", mlwLangFile)) {
                    Logger.info(logTag, "Falling back to fallback language: $lang document: $mlwLangFile")
                    documents.add(gson.fromJson(readAssetFile("fallback-content/mlw/$mlwLangFile"), WarrantyDocument::class.java))
                } else if (assetExists("fallback-content/mlw", fallbackFile)) {
                    Logger.info(logTag, "Falling back to fallback locale: $fallbackLocaleCode document: $fallbackFile")
                    documents.add(gson.fromJson(readAssetFile("fallback-content/mlw/$fallbackFile"), WarrantyDocument::class.java))
                } else if (assetExists("fallback-content/mlw", englishFile)) {
                    Logger.info(logTag, "Falling back to fallback locale: en, document: $englishFile")
                    documents.add(gson.fromJson(readAssetFile("fallback-content/mlw/$englishFile"), WarrantyDocument::class.java))
                } else {
                    Firebase.crashlytics.run {
                        log("Can't find English fallback MLW doc: $mlwFile")
                        log("User's Support space locale: ${LocaleHelper.getLocaleCode()}")
                        log("locale passed to getWarrantyDocuments function: $locale")
                        log("document name: $it")
                        log("Build.DEVICE: ${Build.DEVICE}")
                        recordException(MLWDocumentMissingException())
                    }
                }
            }
        }
        return documents
    }

    private fun clearPaperBook() {
        try {
            // destroy removes every key in the book, not just fallback entries.
            Paper.book(bookName).destroy()
        } catch (t: Exception) {
            Logger.warn(logTag, "Failed to perform paper migration!")
            FirebaseCrashlytics.getInstance().run {
                recordException(t)
                log("E/CONTENT: Failed to perform paper migration!")
            }
        }
    }

    /**
     * Load app content
     *
     * The first load of content will copy the fallback content to the Paper book.
     *
     * @param deviceCode Device codename
     * @param locale Locale of the user, used to select the user guide and warranty documents
     * @return wrapped AppContent or absent if there is a problem
     */
    fun loadAppContent(deviceCode: String, locale: String): Optional<AppContent> {
        return try {
            // Clear old paper book
            if (!preferences.getBoolean("pt2_migration_done", false)) {
                clearPaperBook()
            }
            // e.g. device "abc" with locale "es-US" gives key "fallback_abc_es-US".
            val keyName = "fallback_${deviceCode}_$locale"

            // Checks for the file Paper keeps for this key. Once a fallback exists for a device
            // and locale, it is reused and never rebuilt from assets here.
            if (File("$filesDirPath/$bookName/${keyName}.pt").exists()) {
                Logger.warn(logTag, "Fallback file exists for device: $deviceCode with locale: $locale. Returning existing fallback content.")
                readAppContent(keyName)
            } else {
                val qaList = loadQAFallback()
                val ugList = loadCommonUserGuides(deviceCode, locale)
                // Both loaders return an empty list on failure, so content is saved only when both
                // succeeded.
                if (qaList.isNotEmpty() && ugList.isNotEmpty()) {
                    // The version 0 is overwritten by saveAppContent with the remote config value.
                    val appContent = AppContent(ugList, qaList, 0L)
                    Logger.info(logTag, "Writing fallback content to database")
                    saveAppContent(keyName, appContent)
                    // Set after saveAppContent returns. That call catches its own errors, so the
                    // flag is set even if the write itself failed.
                    preferences.edit().putBoolean("pt2_migration_done", true).apply()
                    Optional.Some(appContent)
                } else {
                    Logger.warn(logTag, "Writing fallback content to database failed - no content.")
                    Optional.None
                }
            }
        } catch (t: Exception) {
            Logger.error(logTag, "Fallback copy failed!", t)
            Firebase.crashlytics.run {
                log("Fallback copy failed!")
                recordException(t)
            }
            Optional.None
        }
    }

    /**
     * Deletes the app content stored for provided locale.
     *
     * @param locale Locale out of previously stored locales.
     */
    fun deleteAppContent(locale: String) {
        try {
            // The key here is whatever was passed to saveAppContent, e.g. a
            // "fallback_<device>_<locale>" key.
            Paper.book(bookName).delete(locale)
        } catch (t: Exception) {
            Logger.warn(logTag, "Failed to delete appContent with locale $locale")
            FirebaseCrashlytics.getInstance().run {
                recordException(t)
                log("E/CONTENT: Failed to delete appContent with locale $locale")
            }
        }
    }

    /**
     * Returns app content saved in the Paper book with provided locale key.
     *
     * @param locale Key by which the app content is saved. It is mandatory to provide the correct locale.
     * @return wrapped appContent (can be absent if operation failed or no content stored)
     */
    fun readAppContent(locale: String): Optional<AppContent> {
        try {
            // A missing key reads as null and is reported as None, the same as a read failure.
            return Paper.book(bookName).read<AppContent>(locale)?.let { Optional.Some(it) } ?: Optional.None
        } catch (t: Exception) {
            Logger.warn(logTag, "Failed to read appContent")
            FirebaseCrashlytics.getInstance().run {
                recordException(t)
                log("E/CONTENT: Reading app content failed for locale $locale")
            }
        }
        return Optional.None
    }

    /**
     * Stores provided appContent in the Paper book with provided locale.
     *
     * @param locale Key by which the app content will be later searched. It is mandatory to provide the correct locale.
     * @param appContent The app content which will be stored.
     */
    fun saveAppContent(locale: String, appContent: AppContent) {
        try {
            // The caller's object is mutated, so it carries the remote config version after the
            // call. If this lookup throws, nothing is written.
            val version = Firebase.remoteConfig["app_content_version"].asLong()
            appContent.version = version

            // Overwrites any content already stored under this key.
            Paper.book(bookName).write(locale, appContent)
        } catch (t: Exception) {
            Logger.warn(logTag, "Failed to save appContent")
            FirebaseCrashlytics.getInstance().run {
                recordException(t)
                log("E/CONTENT: Storing app content for locale $locale failed")
            }
        }
    }

}
