package com.peldeto.support.screens

import android.Manifest
import com.google.android.material.button.MaterialButton
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentBlueOnboardingBinding
import com.peldeto.support.databinding.FragmentSettingsBinding
import com.peldeto.support.persistence.TutorialStorage
import consent.ConsentStore
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsAndOnboardingTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        ScreenTestApp.start(context)
    }

    @After
    fun tearDown() {
        ScreenTestApp.stop()
        server.stop()
    }

    @Test
    fun settingsSwitchesPersistConsent() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val consent = GlobalContext.get().get<ConsentStore>()
        val activity = ScreenTestApp.host(R.id.settingsFragment)
        val binding = FragmentSettingsBinding.bind(activity.currentFragment!!.requireView())

        binding.secondRow.switchView.performClick()
        binding.thirdRow.switchView.apply { isPressed = true }.performClick()
        ScreenTestApp.idle()
        assertTrue(consent.isImeiSharingAllowed())
        assertTrue(consent.isAnalyticsAllowed())

        // The notifications switch reacts to the user's taps only.
        binding.thirdRow.switchView.apply { isPressed = false }.performClick()
        binding.secondRow.switchView.performClick()
        assertTrue(consent.isAnalyticsAllowed())
        assertFalse(consent.isImeiSharingAllowed())
    }

    @Test
    fun onboardingShowsTheStoredConsentsCompletesAndIsNotShownAgain() {
        GlobalContext.get().get<ConsentStore>().allowImeiSharing()
        val activity = ScreenTestApp.host(R.id.onboardingFragment)
        val binding = FragmentBlueOnboardingBinding.bind(activity.currentFragment!!.requireView())
        // Slide one asks for IMEI sharing (given), slide two for marketing (not given); a given one is not "activated".
        assertFalse(binding.screenOneSlide.findViewById<MaterialButton>(R.id.onboarding_button)!!.isActivated)
        assertTrue(binding.screenTwoSlide.findViewById<MaterialButton>(R.id.onboarding_button)!!.isActivated)

        binding.nextButton.performClick()
        ScreenTestApp.idle()

        assertTrue(GlobalContext.get().get<TutorialStorage>().isTutorialDone)
        assertEquals(R.id.discovery, activity.navController.currentDestination?.id)
        assertThrows(IllegalArgumentException::class.java) { activity.navController.getBackStackEntry(R.id.onboardingFragment) }
    }
}
