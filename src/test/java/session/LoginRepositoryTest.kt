package session

import android.os.Looper
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.analytics.UserProperty
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.features.profile.model.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class LoginRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val stored = Session("access-token", "refresh-token", LocalDateTime.of(2024, 5, 1, 12, 30))

    @Before
    fun clearSession() {
        // Paper keeps its books for the whole process, so a session of an earlier test is dropped.
        SessionStore.clearSession()
    }

    private fun newRepository() = LoginRepository(ProfileInfoStore(context))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aSavedSessionAndProfileAreReadBackByANewInstance() {
        newRepository().apply {
            saveSession(stored)
            setProfile(Profile("Ann L.", "ann@example.com", "Ann", "Lee"))
        }

        val reopened = newRepository()
        idle()
        assertEquals(stored, reopened.session)
        assertEquals(true, reopened.loggedIn.value)
        assertEquals("ann@example.com", reopened.profile.value?.email)
    }

    @Test
    fun aProfileWithAnEmptyFieldIsNotReadBack() {
        newRepository().setProfile(Profile("Ann L.", "ann@example.com", "Ann", ""))

        val reopened = newRepository()
        idle()
        assertNull(reopened.profile.value)
        assertEquals(false, reopened.loggedIn.value)
    }

    @Test
    fun sessionViewModelSeesLogInAndLogOut() {
        val repository = newRepository()
        val viewModel = SessionViewModel(repository, BrazeTracker(context))
        val properties = AnalyticsRepository.get().propertySubject.test()
        idle()
        assertEquals(false, viewModel.sessionState.value)

        // As LoginFragment signs in: the session is saved, then the signed-in state is posted.
        viewModel.saveSession(stored)
        viewModel.completeLogin()
        idle()
        assertEquals(true, viewModel.sessionState.value)
        assertEquals(stored, viewModel.session.value)

        viewModel.signOut()
        idle()
        assertEquals(false, viewModel.sessionState.value)
        assertNull(viewModel.session.value)
        assertNull(newRepository().getSession())
        properties.assertValues(UserProperty("is_signed_in", "yes"), UserProperty("is_signed_in", "no"))
        properties.dispose()
    }
}
