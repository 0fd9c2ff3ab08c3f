/*
 * Keeps the chat user's details and a restore id in a private SharedPreferences file, with each
 * field under its own key.
 */
package app.chat.storage

import android.content.Context
import android.content.SharedPreferences
import com.peldeto.support.features.chat.model.ChatInfo

class ChatInfoStore(
    context: Context
) {
    private val prefsName = "ChatUserInfo"
    private val nameKey = "name"
    private val emailKey = "email"
    private val countryCodeKey = "countryCode"
    private val imeiKey = "imei"
    private val restoreIdKey = "restoreId"

    private val preferences: SharedPreferences = context.getSharedPreferences(
        prefsName,
        Context.MODE_PRIVATE
    )

    fun getChatInfo(): ChatInfo {
        // A key never written returns the empty default, so an empty store yields a ChatInfo with
        // all four fields blank.
        val name = preferences.getString(nameKey, "")!!
        val email = preferences.getString(emailKey, "")!!
        val countryCode = preferences.getString(countryCodeKey, "")!!
        val imei = preferences.getString(imeiKey, "")!!

        return ChatInfo(
            name = name,
            email = email,
            countryCode = countryCode,
            imei = imei
        )
    }

    /**
     * Unlike the other fields, this returns null when no restore id has been saved.
     */
    fun getRestoreId() = preferences.getString(restoreIdKey, null)

    /**
     * All four fields go through one editor. apply() updates memory at once and writes to disk in
     * the background, so the disk write may not be finished when this returns.
     */
    fun saveChatInfo(chatInfo: ChatInfo) {
        val editor = preferences.edit()
        editor.putString(nameKey, chatInfo.name)
        editor.putString(emailKey, chatInfo.email)
        editor.putString(countryCodeKey, chatInfo.countryCode)
        editor.putString(imeiKey, chatInfo.imei)
        editor.apply()
    }

    /**
     * This is kept apart from saveChatInfo, so saving user details never overwrites the restore
     * id.
     */
    fun saveRestoreId(restoreIdValue: String) {
        val editor = preferences.edit()
        editor.putString(restoreIdKey, restoreIdValue)
        editor.apply()
    }
}
