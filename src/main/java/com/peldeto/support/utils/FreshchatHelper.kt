/*
 * Wraps the Freshchat SDK for the support chat. It holds the current chat opening hours, decides
 * whether chat is open, builds the closed message and the tag filter, and pushes user identity and
 * device properties to the SDK. Callers set the hours with setOpeningHours, usually from
 * fetchOpeningHours, before calling isWithinOpeningHours, getClosedMessage or
 * getConversationOptions, because all three read the same openingHours field. In the companion,
 * init2 configures the SDK once, guarded by a flag in SupportApplication.appData.
 * restorePersistedInfo reapplies saved chat info and the push token.
 */
package com.peldeto.support.utils

import android.content.Context
import android.os.Build
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.model.ChatInfo
import com.peldeto.support.model.appcontent.ChatOpeningHours
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatterBuilder
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class FreshchatHelper(private val context: Context) {

    /**
     * This is set only through setOpeningHours. While it is null, isWithinOpeningHours reports
     * open and getClosedMessage returns null.
     */
    private var openingHours: ChatOpeningHours? = null
    private val defaultLanguage: String = "en"

    /**
     * Builds a single-tag filter. It uses the opening-hours language when chat is open or its
     * state is unknown (null), and "en" otherwise. For example, hours with language "de" outside
     * the window filter by "en" under the chat_title heading.
     */
    fun getConversationOptions(): ConversationOptions {
        val list = ArrayList<String>()
        if (isWithinOpeningHours() != false) {
            list.add(openingHours?.language ?: defaultLanguage)
        } else {
            list.add(defaultLanguage)
        }
        return ConversationOptions().filterByTags(list, context.getString(R.string.chat_title))
    }

    fun setOpeningHours(openingHours: ChatOpeningHours?) {
        this.openingHours = openingHours
    }

    /**
     * Returns true when open and false when closed. It returns null when the hours are unusable:
     * open and close are equal or missing, the language is missing, or there is no closed message.
     * Only the time of day is compared, and both ends are inclusive. For example, with opens
     * 08:00+00:00 and closes 16:00+00:00, a time of 16:00 UTC gives true and 16:01 gives false.
     */
    fun isWithinOpeningHours(): Boolean? {
        val opening: ChatOpeningHours? = openingHours
        var result = true
        if (opening != null) {
            val language = opening.language
            // The default language short-circuits to open without checking the times. The India
            // hours use "en-IN", so they never take this path.
            if (language == defaultLanguage) {
                AppLog.logger.debug("FreshchatHelper", "fallback langauge: " + opening.language)
                result = true
                return result
            }
            if (opening.serviceCloses == opening.serviceOpens ||
                opening.serviceCloses == null ||
                opening.serviceOpens == null ||
                getClosedMessage() == null ||
                language == null) {
                return null
            }

            // A string that does not match this minute-precision pattern with an offset makes
            // parse throw, and nothing here catches it.
            val formatter = DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd'T'HH:mmXXX").toFormatter()
            val openingTime = ZonedDateTime.parse(opening.serviceOpens, formatter)
            AppLog.logger.debug("FC","Opening:" + openingTime)
            val closingTime = ZonedDateTime.parse(opening.serviceCloses, formatter)
            AppLog.logger.debug("FC", "Closing:" +closingTime)
            // The current time is taken in the opening string's zone, so both local times are
            // compared on the same offset.
            val currentUtc = ZonedDateTime.now(openingTime.zone)
            result = !openingTime.toLocalTime().isAfter(currentUtc.toLocalTime()) && !closingTime.toLocalTime().isBefore(currentUtc.toLocalTime())
        }

        return result
    }

    /**
     * Returns null when no hours are set or any of open, close or language is missing. The times
     * are shifted to the device zone before they are formatted. When separateChatInstance is true
     * and freshchat_india_closed is on, the remote-config text wins. Otherwise the India resource
     * gets the open time, close time and offset text, and the default resource also gets the
     * language name.
     */
    fun getClosedMessage(separateChatInstance: Boolean = false): String? {
        val chatOpeningHours: ChatOpeningHours? = openingHours

        val message: String? = chatOpeningHours?.let {
            val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            AppLog.logger.debug("Chat", "" + it.language)
            AppLog.logger.debug("Chat", "" + it.serviceOpens)
            AppLog.logger.debug("Chat", "" + it.serviceCloses)


            it.takeIf { it.serviceCloses != null && it.serviceOpens != null && it.language != null }?.let {
                val formatter = DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd'T'HH:mmXXX").toFormatter()

                val openingTime = ZonedDateTime.parse(it.serviceOpens, formatter).withZoneSameInstant(ZonedDateTime.now().zone)
                val closingTime = ZonedDateTime.parse(it.serviceCloses, formatter).withZoneSameInstant(ZonedDateTime.now().zone)

                val locale = Locale(defaultLanguage)

                // Offset of the device zone. For example, +05:30 gives "UTC+05:30" and a zero
                // offset gives "UTC+00:00".
                val utcTime = "UTC" + DateTimeFormatterBuilder().appendOffset("+HH:MM:ss", "+00:00").toFormatter().format(openingTime)
                // Gives the language name in English; for example, "de" becomes "German".
                val localizedReadableLanguage =  Locale(it.language).getDisplayLanguage(locale)

                if (separateChatInstance && remoteConfig.getBoolean("freshchat_india_closed")) {
                    remoteConfig.getString("freshchat_india_closed_message")
                } else if (separateChatInstance) {
                    context.getString(R.string.chat_closed_message_india, openingTime.toLocalTime(), closingTime.toLocalTime(), utcTime)
                } else {
                    context.getString(R.string.chat_closed_message, localizedReadableLanguage, openingTime.toLocalTime(), closingTime.toLocalTime(), utcTime)
                }
            }

        }
        return message
    }

    /**
     * Order matters here. The name and email go to the SDK user, the properties are sent, and then
     * the user is identified by email. A stored restore id is reused. Otherwise the SDK user's
     * restore id is read right after identifyUser and is stored only if it is non-empty.
     */
    fun updateUser(chatInfo: ChatInfo) {
        val freshchat = Freshchat.getInstance(context.applicationContext)
        val user = freshchat.getUser()

        user.setFirstName(chatInfo.name)
        user.setEmail(chatInfo.email)

        val freshchat2 = Freshchat.getInstance(context.applicationContext)
        freshchat2.setUser(user)

        updateMetaInfo(chatInfo)

        val restoreId = ChatInfo.getRestoreId(context)
        if (restoreId != null) {
            AppLog.logger.debug("FC", "restore id not null")
            Freshchat.getInstance(context).identifyUser(chatInfo.email, restoreId)
        } else {
            Freshchat.getInstance(context).identifyUser(chatInfo.email, null)
            AppLog.logger.debug("FC", "restore id null. Getting new.")

            val freshchat3 = Freshchat.getInstance(context)
            val user3 = freshchat3.getUser()
            val newRestoreId = user3.restoreId
            if (newRestoreId != null && newRestoreId.isNotEmpty()) {
                AppLog.logger.debug("FC", "got new resotre id")
                ChatInfo.setRestoreId(newRestoreId, context)
            }
        }
    }

    /**
     * Sends one flat map of string properties. The locale entry lists all configured locales as
     * comma-separated language tags.
     */
    fun updateMetaInfo(chatInfo: ChatInfo) {
        AppLog.logger.debug("FreshchatHelper", "Update chat meta info")
        val properties = HashMap<String, String>()

        properties.put("countryCode", chatInfo.countryCode)
        properties.put("locale", context.resources.configuration.locales.toLanguageTags())
        properties.put("imei", chatInfo.imei)

        properties.put("osBuild", Build.VERSION.SDK_INT.toString())
        properties.put("device", "" + Build.DEVICE)
        properties.put("model", "" + Build.MODEL)

        properties.put("product", "" + Build.PRODUCT)
        properties.put("brand", "" + Build.BRAND)
        properties.put("display", "" + Build.DISPLAY)

        Freshchat.getInstance(context.applicationContext).setUserProperties(properties)
    }

    companion object {

        enum class ChatInstance {
            SANDBOX, GLOBAL, INDIA
        }

        /**
         * Returns the persisted chat info, or null if there is none. When info is found, its meta
         * properties are sent again and any stored Firebase token is registered for push.
         */
        fun restorePersistedInfo(context: Context, freshchatHelper: FreshchatHelper): ChatInfo? {
            val chatInfo: ChatInfo? = ChatInfo.getPersistedInfo(context)
            if (chatInfo != null) {
                freshchatHelper.updateMetaInfo(chatInfo)
                chatInfo.firebaseToken?.let {
                    Freshchat.getInstance(context).setPushRegistrationToken(it)
                }
            }
            return chatInfo
        }

        /**
         * For India, builds the hours from remote-config strings with language "en-IN". Elsewhere,
         * it takes the app content's hours and writes onto that object the first part of the
         * request language tag; for example, "de-DE" becomes "de". Returns null when there is no
         * app content or no hours.
         */
        fun fetchOpeningHours(): ChatOpeningHours? {
            var openingHours: ChatOpeningHours? = null

            val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

            if (SupportApplication.appData.isIndia()) {
                openingHours = ChatOpeningHours()

                openingHours.serviceOpens = remoteConfig.getString("freshchat_india_opens_utc")
                openingHours.serviceCloses = remoteConfig.getString("freshchat_india_closes_utc")
                openingHours.language = "en-IN"
            } else {
                val appContent = SupportApplication.appData.getAppContent()
                if (appContent != null) {
                    openingHours = appContent.chatOpeningHours
                    if (openingHours != null) {
                        openingHours.language = RequestUtils.getLanguageTag().split("-").first()
                    }
                }
            }
            return openingHours
        }


        private fun getAppId(chatInstance: ChatInstance): String {
            when (chatInstance) {
                ChatInstance.SANDBOX -> {
                    AppLog.logger.debug("FC", "Sandbox")
                    return "FRESHCHAT_SANDBOX_APP_ID"
                }
                ChatInstance.INDIA -> {
                    AppLog.logger.debug("FC", "India")
                    return "FRESHCHAT_INDIA_APP_ID"
                }
                ChatInstance.GLOBAL -> {
                    AppLog.logger.debug("FC", "Global")
                    return "FRESHCHAT_GLOBAL_APP_ID"
                }
            }
        }


        private fun getAppKey(chatInstance: ChatInstance): String {
            when (chatInstance) {
                ChatInstance.SANDBOX -> {
                    return "FRESHCHAT_SANDBOX_APP_KEY"
                }
                ChatInstance.INDIA -> {
                    return "FRESHCHAT_INDIA_APP_KEY"
                }
                ChatInstance.GLOBAL -> {
                    return "FRESHCHAT_GLOBAL_APP_KEY"
                }
            }
        }

        /**
         * Returns early once appData marks Freshchat as initialized. The flag is set before init
         * runs, so later calls return early even if init threw. Camera and gallery attachments are
         * turned on and team member info is hidden.
         */
        fun init2(context: Context, chatInstance: ChatInstance) {
            AppLog.logger.debug("FC", "Init")
            if (SupportApplication.appData.isFreshchatInitialized() == true) {
                AppLog.logger.debug("FC", "Already on. returning")
                return
            }

            SupportApplication.appData.setFreshchatInitialized(true)
            val freshConfig = FreshchatConfig(getAppId(chatInstance), getAppKey(chatInstance))
            freshConfig.setCameraCaptureEnabled(true)
            freshConfig.setGallerySelectionEnabled(true)
            freshConfig.setTeamMemberInfoVisible(false)

            freshConfig.domain = "https://msdk.eu.freshchat.com"

            try {
                Freshchat.getInstance(context).init(freshConfig)
            } catch (ex: Exception) {
            }
        }
    }

}
