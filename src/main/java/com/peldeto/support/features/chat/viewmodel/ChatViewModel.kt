/*
 * Keeps the chat contact details (name, email, country) available as LiveData, loading them from
 * the profile service when the stored copy is incomplete. It starts a chat by driving
 * FreshChatService through init, identify and sync. It then opens conversations filtered by tags
 * built from the language, the opening hours flag and the device locale. It also forwards push
 * tokens and copies the SDK restore id into ChatRepository.
 */
package com.peldeto.support.features.chat.viewmodel

import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.freshchat.consumer.sdk.ConversationOptions
import com.peldeto.support.features.chat.model.ChatInfo
import com.peldeto.support.features.chat.network.FreshChatService
import com.peldeto.support.features.profile.model.Profile
import com.peldeto.support.features.profile.network.ProfileService
import com.peldeto.support.utils.AsyncResult
import com.peldeto.support.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import session.LoginRepository
import app.chat.storage.ChatRepository

class ChatViewModel(
    private val chatRepository: ChatRepository,
    private val freshChatService: FreshChatService,
    private val loginRepository: LoginRepository,
    private val profileService: ProfileService,
) : ViewModel() {
    val chatInfoLiveData = MutableLiveData<AsyncResult<ChatInfo>>()

    /**
     * Stored info counts as complete only when name, email and country code are all non-empty; a
     * complete copy is published at once. With no session the coroutine returns before posting
     * anything, so the LiveData stays unset. Any thrown exception becomes error(Unit). The
     * ChatInfo built here is not saved; that is left to saveChatInfo.
     */
    init {
        val info = chatRepository.getChatInfo()
        if (info.name.isNotEmpty() && info.email.isNotEmpty() && info.countryCode.isNotEmpty()) {
            chatInfoLiveData.value = AsyncResult.success(info)
        } else {
            viewModelScope.launch {
                val session = loginRepository.getSession() ?: return@launch

                chatInfoLiveData.postValue(AsyncResult.loading())
                try {
                    val profile = profileService.getProfile(session.token)

                    loginRepository.setProfile(profile)

                    chatInfoLiveData.postValue(AsyncResult.success(createChatInfo(profile)))
                } catch (e: Exception) {
                    chatInfoLiveData.postValue(AsyncResult.error(Unit))
                }
            }
        }
    }

    /**
     * The first tag is always lang. The locale tags come from Locale.getDefault, not from lang, so
     * the two can differ. Example: lang "de", open hours, default locale de_DE gives "de_de",
     * which yields de, de_de_subscription and de_de_e_commerce. Example: lang "fr" outside hours
     * yields fr and en_gb_e_commerce.
     */
    private fun getTags(lang: String, isDuringOpeningHours: Boolean): MutableList<String> {
        Logger.info("FreshChat", "getting tags for lang: $lang, isDuringOpeningHours: $isDuringOpeningHours")
        val locale = Locale.getDefault().toString().lowercase()

        return mutableListOf<String>().apply {
            add(lang)
            if (isDuringOpeningHours) {
                if (lang == "de") {
                    add("de_de_subscription")
                }
                if (lang.isEcommerceCountry()) {
                    add("${locale}_e_commerce")
                }
                if (locale == "en_gb") {
                    add("en_gb_subscription")
                }
            } else {
                if (lang.isEcommerceCountry()) {
                    add("en_gb_e_commerce")
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match against this fixed code list, so "DE" does not match.
     */
    private fun String.isEcommerceCountry(): Boolean = listOf(
        "at",
        "be",
        "de",
        "dk",
        "en",
        "es",
        "fi",
        "fr",
        "it",
        "nl",
        "pl",
        "pt",
        "se",
    ).contains(this)

    private fun createChatInfo(profile: Profile): ChatInfo {
        val firstName = profile.firstName.ifEmpty { "" }
        // A space is added only before a non-empty last name. "Ana" with "Ruiz" gives "Ana Ruiz";
        // with an empty last name the result is just "Ana".
        val lastName = profile.lastName.let { if (it.isEmpty()) "" else " $it" }
        val name = "$firstName$lastName"
        val email = profile.email
        val countryIso = profile.country
        val imei = ""

        return ChatInfo(name = name, email = email, countryCode = countryIso, imei = imei)
    }

    /**
     * The block runs on the IO dispatcher inside the view model's scope and emits the hours once.
     */
    fun getChatOpeningHours(locale: String) = liveData(viewModelScope.coroutineContext + Dispatchers.IO) {
        val openingHours = chatRepository.getChatOpeningHours(locale)
        emit(openingHours)
    }

    fun startChat(
        region: FreshChatService.ChatRegion,
        context: Context,
        language: String,
        chatTitle: String,
        isDuringOpeningHours: Boolean = false,
    ) {
        // This uses the stored info, not chatInfoLiveData, and the email serves as the external id
        // for identifyUser.
        val info = chatRepository.getChatInfo()

        freshChatService.initForRegion(region)
        freshChatService.identifyUser(info.email)
        freshChatService.syncUser(info.name, info.email)
        freshChatService.syncUserMetadata(
            mapOf(
                "countryCode" to info.countryCode,
                "locale" to context.resources.configuration.locales.toLanguageTags(),
                "imei" to info.imei,
                "osBuild" to Build.VERSION.SDK_INT.toString(),
                "device" to Build.DEVICE,
                "model" to Build.MODEL,
                "product" to Build.PRODUCT,
                "brand" to Build.BRAND,
                "display" to Build.DISPLAY,
            ),
        )

        val conversationOptions =
            ConversationOptions().filterByTags(
                getTags(language, isDuringOpeningHours),
                chatTitle,
            )

        freshChatService.showConversations(context, conversationOptions)
    }

    fun saveChatInfo(info: ChatInfo) {
        chatRepository.saveChatInfo(info)
    }

    fun updatePushToken(token: String) {
        freshChatService.setPushToken(token)
    }

    /**
     * The restore id is copied from the SDK into the repository, so the next identifyUser restores
     * this same profile.
     */
    fun saveRestoreId() {
        val restoreId = freshChatService.getRestoreId()
        return chatRepository.saveRestoreId(restoreId)
    }
}
