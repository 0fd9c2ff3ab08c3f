/*
 * Keeps onboarding state in the private SharedPreferences file "tutorialStorage": a tutorial-done
 * flag and four display counters. Each getter reads the current stored value on access. The
 * setters write through the androidx edit extension, which applies asynchronously by default.
 * Counters read 0 until first set. Setters overwrite the value rather than increment it, so a
 * caller that counts displays reads the getter, adds, and writes back.
 */
package com.peldeto.support.persistence

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class TutorialStorage(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences("tutorialStorage", Context.MODE_PRIVATE)

    /**
     * Done-ness is the key's presence, not its stored boolean. Nothing in this class removes the
     * key, so once set it stays true.
     */
    val isTutorialDone: Boolean
        get() {
            return preferences.contains(KEY_TUTORIAL_DONE)
        }

    val imeiConsentShownAmount: Int
        get() {
            return preferences.getInt(KEY_IMEI_CONSENT_SHOWN_AMOUNT, 0)
        }

    val loginConsentShownAmount: Int
        get() {
            return preferences.getInt(KEY_LOGIN_CONSENT_SHOWN_AMOUNT, 0)
        }

    val pushMissingShownAmount: Int
        get() {
            return preferences.getInt(KEY_PUSH_MISSING_SHOWN_AMOUNT, 0)
        }

    val zeroOrOneShownAmount: Int
        get() {
            return preferences.getInt(KEY_ZERO_OR_ONE_SHOWN_AMOUNT, 0)
        }

    fun setImeiConsentShownAmount(amount: Int) {
        preferences.edit {
            putInt(KEY_IMEI_CONSENT_SHOWN_AMOUNT, amount)
        }
    }

    fun setLoginConsentShownAmount(amount: Int) {
        preferences.edit {
            putInt(KEY_LOGIN_CONSENT_SHOWN_AMOUNT, amount)
        }
    }

    /**
     * Stores true, though only the key's existence is checked.
     */
    fun setTutorialDone() {
        preferences.edit {
            putBoolean(KEY_TUTORIAL_DONE, true)
        }
    }

    fun setPushMissingShownAmount(amount: Int) {
        preferences.edit {
            putInt(KEY_PUSH_MISSING_SHOWN_AMOUNT, amount)
        }
    }

    fun setZeroOrOneShownAmount(amount: Int) {
        preferences.edit {
            putInt(KEY_ZERO_OR_ONE_SHOWN_AMOUNT, amount)
        }
    }

    /**
     * These strings are the on-disk key names; renaming one makes previously saved values
     * unreadable.
     */
    companion object {
        private const val KEY_TUTORIAL_DONE = "tutorialDone"
        private const val KEY_IMEI_CONSENT_SHOWN_AMOUNT = "imeiConsentShownAmount"
        private const val KEY_LOGIN_CONSENT_SHOWN_AMOUNT = "loginConsentShownAmount"
        private const val KEY_PUSH_MISSING_SHOWN_AMOUNT = "pushMissingShownAmount"
        private const val KEY_ZERO_OR_ONE_SHOWN_AMOUNT = "zeroOrOneShownAmount"
    }
}
