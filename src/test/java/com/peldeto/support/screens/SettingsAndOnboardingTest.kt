package com.peldeto.support.screens

import android.Manifest
import android.view.View
import com.google.android.material.button.MaterialButton
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentBlueOnboardingBinding
import com.peldeto.support.databinding.FragmentSettingsBinding
import com.peldeto.support.features.device.db.DeviceRepository
import com.peldeto.support.persistence.TutorialStorage
import com.peldeto.support.ui.AppStart
import com.peldeto.support.ui.EntryActivity
import consent.ConsentStore
import localserver.CrmDevices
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
import org.robolectric.annotation.Config

// A tall screen, so the drawer's opened section shows whole.
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class SettingsAndOnboardingTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The device token the start-up stores; the CRM keeps the device under it.
        GlobalContext.get().get<DeviceRepository>().setFirebaseToken("fcm-token")
    }

    private fun crmDevice() = server.service(CrmDevices::class.java).device("fcm-token")

    @After
    fun tearDown() = server.stop()

    /** From the app's start, the drawer's settings section, then its settings row. */
    private fun settings(): FragmentSettingsBinding {
        val activity = AppStart.launchToDiscovery()
        AppStart.drawer(activity, R.string.title_app_settings, R.string.title_app_settings)
        return FragmentSettingsBinding.bind(AppStart.screen(activity))
    }

    /** The first start's tutorial. */
    private fun tutorial(): EntryActivity = AppStart.launch(firstStart = true).also {
        assertTrue(AppStart.runUntil { AppStart.navController(it).currentDestination?.id == R.id.onboardingFragment })
    }

    @Test
    fun theSettingsNotificationsSwitchReachesTheCrmDeviceRecord() {
        settings().thirdRow.switchView.apply { isPressed = true }.performClick()

        assertTrue(AppStart.runUntil { crmDevice()?.get("marketingConsent")?.asBoolean == true })
    }

    @Test
    fun settingsSwitchesPersistConsent() {
        val consent = GlobalContext.get().get<ConsentStore>()
        val binding = settings()

        binding.secondRow.switchView.performClick()
        binding.thirdRow.switchView.apply { isPressed = true }.performClick()
        AppStart.idle()
        assertTrue(consent.isImeiSharingAllowed())
        assertTrue(consent.isAnalyticsAllowed())

        // The notifications switch reacts to the user's taps only.
        binding.thirdRow.switchView.apply { isPressed = false }.performClick()
        binding.secondRow.switchView.performClick()
        assertTrue(consent.isAnalyticsAllowed())
        assertFalse(consent.isImeiSharingAllowed())
    }

    @Test
    fun theFirstStartsTutorialStoresTheTickedConsentsAndSendsThemToTheCrm() {
        val activity = tutorial()

        // The notifications slide shows first, then the device-information slide.
        for (slide in listOf(R.id.screenTwoSlide, R.id.screenOneSlide)) {
            activity.requireViewById<View>(slide).requireViewById<View>(R.id.onboarding_button).performClick()
        }
        activity.requireViewById<View>(R.id.next_button).performClick()

        val consent = GlobalContext.get().get<ConsentStore>()
        assertTrue(consent.isMarketingAllowed() && consent.isImeiSharingAllowed())
        assertTrue(AppStart.runUntil { crmDevice()?.get("imeiConsent")?.asBoolean == true })
        assertTrue(crmDevice()!!.get("marketingConsent").asBoolean)
    }

    @Test
    fun onboardingShowsTheStoredConsentsCompletesAndIsNotShownAgain() {
        GlobalContext.get().get<ConsentStore>().allowImeiSharing()
        val activity = tutorial()
        val binding = FragmentBlueOnboardingBinding.bind(AppStart.screen(activity))
        // Slide one asks for IMEI sharing (given), slide two for marketing (not given); a given one is not "activated".
        assertFalse(binding.screenOneSlide.findViewById<MaterialButton>(R.id.onboarding_button)!!.isActivated)
        assertTrue(binding.screenTwoSlide.findViewById<MaterialButton>(R.id.onboarding_button)!!.isActivated)

        binding.nextButton.performClick()
        AppStart.idle()

        val navController = AppStart.navController(activity)
        assertTrue(GlobalContext.get().get<TutorialStorage>().isTutorialDone)
        assertEquals(R.id.discovery, navController.currentDestination?.id)
        assertThrows(IllegalArgumentException::class.java) { navController.getBackStackEntry(R.id.onboardingFragment) }
    }
}
