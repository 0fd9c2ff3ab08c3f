/*
 * Keeps one Session under a fixed key in a Paper book and reports read and write failures to
 * Crashlytics.
 */
package session

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.login.analytics.LoginSessionException
import com.peldeto.support.features.login.model.Session
import io.paperdb.Paper

object SessionStore {
  fun clearSession() {
      // Destroys the whole book, not only the session key.
      Paper.book("loginStateStorage").destroy()
  }

  fun readSession(): Session? {
    return try {
        Paper.book("loginStateStorage").read("sessionState")
    } catch (exception: Exception) {
      FirebaseCrashlytics.getInstance().run {
        log("Reading session failed")
        recordException(LoginSessionException(exception))
      }
      // A session that fails to read is discarded, so the unreadable data is not read again.
      clearSession()
      null
    }
  }

  fun writeSession(session: Session) {
    try {
        Paper.book("loginStateStorage").write("sessionState", session)
    } catch (exception: Exception) {
      FirebaseCrashlytics.getInstance().run {
        // Write failures are only logged, and the caller sees no error.
        log("Writing login state failed")
        recordException(LoginSessionException(exception))
      }
    }
  }
}
