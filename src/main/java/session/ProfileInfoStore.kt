/*
 * Keeps four profile strings in a private SharedPreferences file and rebuilds a Profile from them.
 * Writes and clear use apply(), so they reach disk asynchronously.
 */
package session

import android.content.Context
import com.peldeto.support.features.profile.model.Profile

class ProfileInfoStore(context: Context) {
  private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

  fun clear() {
    prefs.edit().apply {
      // Removes every key in this preferences file, not just the four profile keys.
      clear()
      apply()
    }
  }

  fun readProfile(): Profile? {
    val displayName = prefs.getString(KEY_DISPLAY_NAME, null)
    val email = prefs.getString(KEY_EMAIL, null)
    val firstName = prefs.getString(KEY_FIRST_NAME, null)
    val lastName = prefs.getString(KEY_LAST_NAME, null)
    // A missing or empty value in any field gives null rather than a partial Profile, as with a
    // stored empty email.
    return if (
      displayName.isNullOrEmpty() ||
      email.isNullOrEmpty() ||
      firstName.isNullOrEmpty() ||
      lastName.isNullOrEmpty()
    ) {
      null
    } else {
      Profile(
        displayName,
        email,
        firstName,
        lastName
      )
    }
  }

  /**
   * Overwrites all four keys in a single edit.
   */
  fun saveProfile(profile: Profile) {
    prefs.edit().apply {
      putString(KEY_DISPLAY_NAME, profile.displayName)
      putString(KEY_EMAIL, profile.email)
      putString(KEY_FIRST_NAME, profile.firstName)
      putString(KEY_LAST_NAME, profile.lastName)
      apply()
    }
  }

  companion object {
    private const val PREFS_NAME = "ProfileInfoStore"
    private const val KEY_DISPLAY_NAME = "DisplayName"
    private const val KEY_FIRST_NAME = "FirstName"
    private const val KEY_LAST_NAME = "LastName"
    private const val KEY_EMAIL = "Email"
  }
}
