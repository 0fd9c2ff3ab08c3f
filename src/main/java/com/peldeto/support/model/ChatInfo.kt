/*
 * Validates the support chat contact details and stores them in the private preferences file named
 * by preferencesKey. persist writes only when isValid passes. getPersistedInfo rebuilds an
 * instance from the same keys and returns it only if it still validates, so remote config is
 * checked again on every read. A restore id in that file is cleared by each persist and by
 * clearPersistedInfo.
 */
package com.peldeto.support.model

import android.content.Context
import android.util.Patterns
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class ChatInfo(
    val name: String,
    val email: String,
    val countryCode: String,
    val imei: String,
    val deviceModel: String,
    val firebaseToken: String?) {


  // All three checks are evaluated before the result is combined
  fun isValid(): Boolean {
    val nameValid = name.isNotEmpty()
    val emailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
    val countryValid = countryCode.isNotEmpty() && isAvailableInCountry()
    return nameValid && emailValid && countryValid
  }


  // The remote config value is a comma separated list of country codes
  fun isAvailableInCountry(): Boolean {
    val disabledCountryCodes = FirebaseRemoteConfig.getInstance().getString("support_chat_disabled_countries")
    // Splitting an empty config value gives a single empty entry, which matches only an empty
    // countryCode, and isValid rejects that before calling this. For example, "US, FR" becomes
    // ["US", "FR"], so countryCode "FR" is unavailable while "fr" is not, because the match is
    // case-sensitive.
    val disabledCCList = disabledCountryCodes.split(",").map { it.trim() }
    return !disabledCCList.contains(countryCode)
  }

  fun persist(context: Context): Boolean {
    if (isValid()) {
      context.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE).edit().let {
        it.putString(nameKey, name)
        it.putString(emailKey, email)
        it.putString(countryCodeKey, countryCode)
        it.putString(imeiKey, imei)
        it.putString(deviceModelKey, deviceModel)
        // A null value removes the restore id, so saving new details drops any earlier restore id.
        it.putString(restoreId, null)
        // commit writes synchronously and its result is the return value; firebaseToken is not
        // written here.
        return it.commit()
      }
    } else {
      return false
    }
  }

  companion object {

    private const val restoreId = "restoreId"
    private const val nameKey = "name"
    private const val emailKey = "email"
    private const val countryCodeKey = "countryCode"
    private const val imeiKey = "imei"
    private const val deviceModelKey = "deviceModel"
    const val preferencesKey = "ChatUserInfo"
    const val firebaseTokenKey = "firebaseToken"

    /**
     * Only name, email, country code and restore id are removed; imei and deviceModel stay stored.
     */
    fun clearPersistedInfo(context: Context){
      context.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE).let{
        it.edit().remove(nameKey).apply()
        it.edit().remove(emailKey).apply()
        it.edit().remove(countryCodeKey).apply()
        it.edit().remove(restoreId).apply()
      }
    }

    fun getPersistedInfo(context: Context): ChatInfo?{
      context.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE).let {
        // Missing keys fall back to empty strings, which fail isValid, so an incomplete store
        // yields null rather than an exception.
        it.getString(nameKey, "")!!.let {
          name ->
          it.getString(emailKey, "")!!.let {
            email ->
            it.getString(imeiKey, "")!!.let{
              imei ->
              it.getString(countryCodeKey, "")!!.let {
                cc ->
                it.getString(deviceModelKey, "")!!.let {
                  deviceModel ->
                  it.getString(firebaseTokenKey, null).let {
                    token ->
                    ChatInfo(name, email, cc, imei, deviceModel, token).let {
                      if(it.isValid()) return it;
                    }
                  }
                }
              }
            }
          }
        }
      }
      return null
    }

    fun getRestoreId(context: Context): String? {
      return context.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE).let {
        it.getString(restoreId, null)
      }
    }

    fun setRestoreId(restoreIdValue: String, context: Context) {
      context.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE).edit().let {
        it.putString(restoreId, restoreIdValue)
        it.apply()
      }
    }

  }

}
