/*
 * Wraps the Freshchat SDK instance for the chat feature. It picks one of three app id and key
 * pairs, all read from string resources, by region, and initializes the SDK with a domain taken
 * from Firebase Remote Config. It then identifies the user, pushes name, email and properties to
 * the SDK, and opens the conversation screen. ChatViewModel.startChat calls initForRegion,
 * identifyUser, syncUser and syncUserMetadata in that order before showing conversations. The
 * restore id goes round trip: getRestoreId reads it from the SDK user, ChatRepository stores it,
 * and identifyUser reads it back on a later start.
 */
package com.peldeto.support.features.chat.network

import app.chat.analytics.ChatAnalytics
import android.app.Notification
import android.content.Context
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.freshchat.consumer.sdk.FreshchatNotificationConfig
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.utils.Logger
import app.chat.storage.ChatRepository

class FreshChatService(
    context: Context,
    private val chatRepository: ChatRepository
) {
    private val freshchat: Freshchat = Freshchat.getInstance(context)
    /**
     * Read once at construction, so a Remote Config value that changes later is not seen by this
     * instance.
     */
    private val domainUrl: String = Firebase.remoteConfig["freshchat_domain_url"].asString()
    /**
     * All three credential pairs are resolved up front, so initForRegion only has to choose one.
     */
    private val sandboxAppId: String = context.getString(R.string.freshchat_sandbox_app_id)
    private val sandboxAppKey: String = context.getString(R.string.freshchat_sandbox_app_key)
    private val globalAppId: String = context.getString(R.string.freshchat_global_app_id)
    private val globalAppKey: String = context.getString(R.string.freshchat_global_app_key)
    private val indiaAppId: String = context.getString(R.string.freshchat_india_app_id)
    private val indiaAppKey: String = context.getString(R.string.freshchat_india_app_key)

    private fun initFreshchat(appId: String, appKey: String) {
        val config = FreshchatConfig(appId, appKey).apply {
            setCameraCaptureEnabled(true)
            setGallerySelectionEnabled(true)
            setFileSelectionEnabled(false)
            setTeamMemberInfoVisible(false)
            setDomain(domainUrl)
        }

        val notificationConfig = FreshchatNotificationConfig()
            .setNotificationSoundEnabled(true)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setLargeIcon(R.drawable.ic_stat_notification)
            .setPriority(Notification.PRIORITY_DEFAULT)

        // The notification settings go onto the shared instance just before init, so every region
        // gets the same notification setup.
        freshchat.setNotificationConfig(notificationConfig)
        freshchat.init(config)
    }

    /**
     * Each branch logs, initializes with that region's pair and posts an init analytics event
     * tagged with the region. A second call re-runs init on the same instance with whatever pair
     * the new region selects.
     */
    fun initForRegion(region: ChatRegion) {
        when (region) {
            ChatRegion.SANDBOX -> {
                Logger.warn("FreshChatService", "Initializing FreshChat with SANDBOX instance.")
                initFreshchat(sandboxAppId, sandboxAppKey)
                AnalyticsRepository.getInstance()
                    .postEvent(ChatAnalytics.initializeChatEvent(ChatRegion.SANDBOX))
            }

            ChatRegion.INDIA -> {
                Logger.warn("FreshChatService", "Initializing FreshChat with INDIA instance.")
                initFreshchat(indiaAppId, indiaAppKey)
                AnalyticsRepository.getInstance()
                    .postEvent(ChatAnalytics.initializeChatEvent(ChatRegion.INDIA))
            }

            ChatRegion.GLOBAL -> {
                Logger.warn("FreshChatService", "Initializing FreshChat with GLOBAL instance.")
                initFreshchat(globalAppId, globalAppKey)
                AnalyticsRepository.getInstance()
                    .postEvent(ChatAnalytics.initializeChatEvent(ChatRegion.GLOBAL))
            }
        }
    }

    fun identifyUser(externalId: String) {
        Logger.warn("FreshChatService", "Looking for an existing user profile.")
        val restoreId = chatRepository.getRestoreId()
        // Null and blank ids are both treated as absent. A stored "" therefore leads to a new
        // profile, not a restore.
        if (!restoreId.isNullOrBlank()) {
            Logger.warn(
                "FreshChatService",
                "Restoring existing user profile with externalId: $externalId"
            )
            freshchat.identifyUser(externalId, restoreId)
        } else {
            Logger.warn("FreshChatService", "No existing user profile found, creating a new profile.")
            freshchat.identifyUser(externalId, null)
        }
    }

    fun setPushToken(token: String) {
        freshchat.setPushRegistrationToken(token)
    }

    /**
     * ChatViewModel.saveRestoreId persists this value, and identifyUser uses it to reattach the
     * same profile.
     */
    fun getRestoreId(): String = freshchat.user.restoreId

    fun showConversations(context: Context, options: ConversationOptions) {
        Freshchat.showConversations(context, options)
    }

    fun syncUser(name: String, email: String) {
        Logger.warn("FreshChatService", "Syncing user information with FreshChat.")
        // The SDK's current user object is changed in place and then handed back through setUser.
        freshchat.user.apply {
            setFirstName(name)
            setEmail(email)
        }.also(freshchat::setUser)
    }

    fun syncUserMetadata(metadata: Map<String, String>) {
        Logger.warn("FreshChatService", "Syncing user metadata with FreshChat.")
        freshchat.setUserProperties(metadata)
    }

    enum class ChatRegion {
        SANDBOX,
        GLOBAL,
        INDIA,
    }

    companion object
}
