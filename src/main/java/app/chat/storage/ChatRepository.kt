/*
 * Fronts chat data. User details and the restore id pass straight through to ChatInfoStore, while
 * opening hours come from ContentfulService.
 */
package app.chat.storage

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.appcontent.network.ContentfulService
import com.peldeto.support.features.chat.model.ChatInfo
import com.peldeto.support.features.chat.model.ChatOpeningHours
import com.peldeto.support.utils.Logger

class ChatRepository(
    private val chatInfoStore: ChatInfoStore,
    private val contentfulService: ContentfulService
) {

    fun getChatInfo() = chatInfoStore.getChatInfo()

    @Suppress("TooGenericExceptionCaught")
    fun getChatOpeningHours(locale: String) = try {
        contentfulService.getChatOpeningHours(locale = locale)
    } catch (e: Exception) {
        Logger.warn(logTag, "Failed to retrieve chatOpeningHours!", e)
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log("Failed to retrieve chatOpeningHours!")
        crashlytics.recordException(e)
        // The fields are all blank, and ChatHoursChecker.isServiceOpen returns true for blank
        // hours, so a failed fetch shows chat as open.
        ChatOpeningHours("", "", "")
    }

    fun getRestoreId() = chatInfoStore.getRestoreId()

    fun saveChatInfo(chatInfo: ChatInfo) = chatInfoStore.saveChatInfo(chatInfo)

    fun saveRestoreId(restoreId: String) = chatInfoStore.saveRestoreId(restoreId)

    companion object {
        private const val logTag = "ChatRepository"
    }
}
