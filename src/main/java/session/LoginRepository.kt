package session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.SignInState
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.features.profile.model.Profile

class LoginRepository(private val store: ProfileInfoStore) {
  // Callers read loggedIn, profile and session as properties and through their getX() functions.
  @get:JvmName("loggedInLiveData") val loggedIn: MutableLiveData<Boolean> = MutableLiveData()
  private val loggingOut: MutableLiveData<Boolean> = MutableLiveData()
  @get:JvmName("profileLiveData") val profile: MutableLiveData<Profile?> = MutableLiveData()
  private val sessionLiveData: MutableLiveData<Session?> = MutableLiveData()
  @get:JvmName("storedSession") val session: Session? get() = getSession()

  /**
   * postValue hands values to the main thread, so observers see these initial values only after it
   * runs.
   */
  init {
    //is there a stored session with a token?
    val session = getSession()
    // Logged in means a stored session with a non-null token; a failed read returns null, which
    // gives false.
    loggedIn.postValue(session?.token != null)
    sessionLiveData.postValue(session)
    loggingOut.postValue(false)
    //is there profile info available?
    profile.postValue(store.readProfile())
  }

  //should the user have access to logged in content?
  fun getLoggedIn(): LiveData<Boolean> = loggedIn

  fun completeLogin() {
    loggedIn.postValue(true)
    AnalyticsRepository.getInstance().postProperty(SignInState.signedInValue())
  }

  /**
   * The stored session and profile are cleared before the signed-out state is posted, so later
   * reads find nothing stored.
   */
  fun completeLogout() {
    SessionStore.clearSession()
    store.clear()
    loggedIn.postValue(false)
    loggingOut.postValue(true)
    profile.postValue(null)
    sessionLiveData.postValue(null)
    AnalyticsRepository.getInstance().postProperty(SignInState.signedOutValue())

  }

  //stored login session
  fun getSession(): Session? = SessionStore.readSession()

  // The stored session as it changes: saved, or cleared on logout.
  fun getSessionLiveData(): LiveData<Session?> = sessionLiveData

  /**
   * The profile is persisted before it is posted, so a new instance's init reads the same profile.
   */
  fun setProfile(profile: Profile) {
    store.saveProfile(profile)
    this.profile.postValue(profile)
  }

  //Display name, first name, last name, email is stored
  fun getProfile(): LiveData<Profile?> = profile

  fun saveSession(session: Session) {
    SessionStore.writeSession(session)
    sessionLiveData.postValue(session)
  }
}
