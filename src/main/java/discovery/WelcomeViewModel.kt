package discovery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peldeto.support.R
import com.peldeto.support.features.discovery.viewmodel.WelcomeAction
import session.LoginRepository

/**
 * Builds the welcome header from the stored session: signed out, it invites the user to sign in;
 * signed in, it greets them by name and points to support.
 */
class WelcomeViewModel(private val profileRepository: LoginRepository) : ViewModel() {

    private val header = MutableLiveData<HeaderState?>()
    val headerState: LiveData<HeaderState?> get() = header

    fun load() {
        header.value = if (profileRepository.getSession()?.token == null) {
            HeaderState(R.string.discovery_welcome_title, null, R.string.discovery_welcome_login_subtitle,
                R.string.discovery_welcome_login_button, WelcomeAction.OPEN_LOGIN)
        } else {
            val profile = profileRepository.profile.value
            val name = profile?.firstName?.ifBlank { null } ?: profile?.displayName?.ifBlank { null }
            HeaderState(if (name == null) R.string.discovery_welcome_title else R.string.discovery_welcome_back_title, name,
                R.string.discovery_welcome_subtitle, R.string.discovery_welcome_support_button, WelcomeAction.OPEN_SUPPORT)
        }
    }
}
