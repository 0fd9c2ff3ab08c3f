/*
 * Derives locale values: a country picker list, the best supported content locale for the device
 * locale, the device language, and a country code from the network or configuration used to decide
 * whether the user counts as in India. getLocaleCode maps the default locale onto
 * SUPPORTED_LOCALES through findBestLocale, where list order decides between equal matches.
 */
package com.peldeto.support.utils

import android.content.Context
import android.telephony.TelephonyManager
import app.chat.storage.ChatInfoStore
import com.peldeto.support.R
import com.peldeto.support.features.warranty.model.Country
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import java.util.Locale

object LocaleHelper {

    fun getCountries(context: Context): List<Country> {
        val currentLocale = Locale.getDefault()

        return Locale.getISOCountries()
                .map { Country(Locale(currentLocale.language, it).displayCountry, it) }
                .sortedWith(CountryNameComparator())
                .toMutableList()
                .apply {
                    // A placeholder with an empty code is inserted after sorting, so index 0 is
                    // always the prompt and real countries start at index 1.
                    add(0, Country(context.getString(R.string.general_select_country), ""))
                }
    }

    fun getLocaleCode(useIndia: Boolean = false): String {
        val currentLocale = Locale.getDefault()
        var langCountryCode = "${currentLocale.language}-${currentLocale.country}"

        // Map the legacy code in-ID to id-ID
        if (langCountryCode == "in-ID") {
            langCountryCode = "id-ID"
        }

        // Map the legacy code iw-IL to he-IL
        if (langCountryCode == "iw-IL") {
            langCountryCode = "he-IL"
        }

        // For example, pt-BR matches pt-BR exactly, de-AT falls back to de-DE by language, zh-CN
        // falls back to zh, and ja-JP, with no match at all, becomes en.
        val localeCode = findBestLocale(langCountryCode, SUPPORTED_LOCALES) ?: "en"

        // if we want to force en-IN for every language in india
        if (useIndia) {
            Logger.warn("LocaleHelper", "Using india")
            return "en-IN"
        }

        return localeCode
    }

    fun getLanguage(): String {
        val currentLocale = Locale.getDefault()
        return currentLocale.language
    }

    fun getNetworkCountryCode(context: Context): String? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // An empty network ISO falls back to the country of the first configured locale; either
        // value is upper-cased, so "in" becomes "IN".
        return (telephonyManager?.networkCountryIso
            ?.takeIf { it.isNotEmpty() }
            ?: context.resources?.configuration?.locales?.get(0)?.country)
                ?.uppercase(Locale.ROOT)
    }

    // Function to check if the user is in India
    fun isUserInIndia(context: Context): Boolean {
        val chatInfo = ChatInfoStore(context).getChatInfo()
        val countryCode = chatInfo.countryCode
        val userCountry = getNetworkCountryCode(context)
        val inIndiaRc = Firebase.remoteConfig["chat_use_freshchat_india"].asBoolean()

        // Any one of the three signals is enough: the network or locale country, the remote config
        // flag, or the saved chat country.
        val isUserInIndia = userCountry == "IN" || inIndiaRc || countryCode == "IN"
        Logger.warn("LocaleHelper", "Chat info country $countryCode")
        Logger.warn("LocaleHelper", "User country by network and locale $userCountry")
        Logger.warn("LocaleHelper", "User in India firebase $inIndiaRc")
        Logger.warn("LocaleHelper", "User in India $isUserInIndia")
        return isUserInIndia
    }

    /**
     * Countries are compared by the last dash-separated part, so pa-IN selects pa-Guru-IN and
     * zh-TW selects zh-Hant-TW, while a bare entry such as en never country-matches en-US.
     */
    private fun findBestLocale(currentLocale: String, supportedLocales: List<String>): String? {
        val languageMatch = supportedLocales.filter {
            val currentLang = it.split("-").first()
            val supportedLang = currentLocale.split("-").first()
            currentLang == supportedLang
        }

        val countryMatch = languageMatch.filter {
            val currentCountry = currentLocale.split("-").last()
            val supportedCountry = it.split("-").last()
            currentCountry == supportedCountry
        }

        return countryMatch.firstOrNull() ?: languageMatch.firstOrNull()
    }

    private val SUPPORTED_LOCALES = listOf(
            "af-NA", "am-ET", "ar",    "bg-BG", "bn-BD", "bs-BA",
            "cs-CZ", "da-DK", "de-DE", "el-GR", "en",    "es",
            "et-EE", "fa-IR", "fi-FI", "fr-FR", "gu-IN",
            "he-IL", "hi-IN", "hu-HU", "hr-HR", "hr-BA",
            "id-ID", "is-IS", "it-IT", "km-KH", "kn-IN",
            "lt-LT", "lv-LV", "ml-IN", "mr-IN", "ms-MY",
            "my-MM", "nb-NO", "ne-NP", "nl-NL", "pa-Guru-IN",
            "pl-PL", "pt-PT", "pt-BR", "ro-RO", "ru-RU",
            "si-LK", "sk-SK", "sl-SI", "sr-Cyrl-RS", "sv-SE",
            "sw", "ta-IN", "te-IN", "th-TH",
            "tr-TR",    "uk-UA", "ur-IN", "vi-VN",
            "zh",       "zh-HK", "zh-Hant-TW",
            "fil-PH",   "en-IN"
    )

}
