/*
 * Persists debug override values for device code, locale, country and SKU id as strings in a
 * private SharedPreferences file, one key per value. Each setter writes with commit, and each
 * getter turns a missing, empty or blank stored string into null, so callers get either a usable
 * value or nothing. clear wipes the whole file in one commit.
 */
package com.peldeto.support.features.developeroptions

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class SpoofedDeviceStore(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun readDevice(): String? = prefs.getString(KEY_DEVICE, null)
    private fun readLocale(): String? = prefs.getString(KEY_LOCALE, null)
    private fun readCountry(): String? = prefs.getString(KEY_COUNTRY, null)
    private fun readSkuId(): String? = prefs.getString(KEY_SKU_ID, null)

    /**
     * The preference is read twice; a blank value written by setDevice, such as an empty field
     * saved from the screen, reads back as null rather than the raw string.
     */
    val device: String?
        get() = if (readDevice().isNullOrBlank()) null else readDevice()

    /**
     * commit = true writes to disk before returning, so a read right after, or the process kill
     * that follows a save in SpoofingFragment, still sees the value.
     */
    fun setDevice(device: String) = prefs.edit(commit = true) { putString(KEY_DEVICE, device) }

    val locale: String?
        get() = if (readLocale().isNullOrBlank()) null else readLocale()

    fun setLocale(locale: String) = prefs.edit(commit = true) { putString(KEY_LOCALE, locale) }

    val country: String?
        get() = if (readCountry().isNullOrBlank()) null else readCountry()

    fun setCountry(country: String) = prefs.edit(commit = true) { putString(KEY_COUNTRY, country) }

    val skuId: String?
        get() = if (readSkuId().isNullOrBlank()) null else readSkuId()

    fun setSkuId(skuId: String) = prefs.edit(commit = true) { putString(KEY_SKU_ID, skuId) }

    fun clear() {
        // Removes every key in the file, not only the four listed below.
        prefs.edit(commit = true) { clear() }
    }

    companion object {
        private const val PREFS_NAME = "DebugInfoStore"

        private const val KEY_DEVICE = "spoofed.ro.product.device"
        private const val KEY_LOCALE = "spoofed.locale"
        private const val KEY_COUNTRY = "spoofed.country"
        private const val KEY_SKU_ID = "spoofed.skuid"

    }
}
