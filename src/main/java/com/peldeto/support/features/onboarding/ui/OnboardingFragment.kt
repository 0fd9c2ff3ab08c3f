/*
 * Drives a three-slide consent screen shown either as first-run onboarding or as a tutorial,
 * chosen by the "isOnboarding" argument read in onCreate before onCreateView picks the layout.
 * Slide presses arrive through onButtonPress and become view model updates: notification/marketing
 * consent, device-information consent, or navigation to login. LiveData observers set up in
 * onViewCreated push each update back onto the slides, record analytics events and properties, and
 * persist allow or deny through OnboardingViewModel. The notification permission result and the
 * rationale dialog feed back into the same marketing update, so a single observer handles every
 * marketing outcome.
 */
package com.peldeto.support.features.onboarding.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import analytics.AnalyticAction
import analytics.AnalyticProperty
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentBlueOnboardingBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.device.model.Device
import com.peldeto.support.features.device.viewmodel.DeviceViewModel
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.features.onboarding.viewmodel.OnboardingViewModel
import com.peldeto.support.persistence.TutorialStorage
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.HmdOnboardingView
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.navigateIfDifferent
import dialogs.observeOnce
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.PermissionRequester

/**
 * Acts as the shared press listener for all three slides and tells them apart by view id.
 */
class OnboardingFragment : Fragment(), ViewBindingHost, HmdOnboardingView.OnButtonPressListener {

    private val loginViewModel by viewModel<SessionViewModel>()
    private val onboardingViewModel by viewModel<OnboardingViewModel>()
    private val deviceViewModel by viewModel<DeviceViewModel>()
    private val persistenceStore: TutorialStorage by inject()
    private val binding by viewBinding(FragmentBlueOnboardingBinding::bind)
    private val analytics = com.peldeto.support.features.analytics.AnalyticsRepository.get()
    /**
     * Stays true unless the fragment arguments say otherwise; it picks the layout, the Next
     * button's destination and the "fromOnboarding" flag passed to login.
     */
    private var isOnboarding = true
    /**
     * Registered as a field initializer so it exists before the fragment starts; the granted flag
     * goes through setMarketingUpdate, where the marketing observer records it.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onboardingViewModel.setMarketingUpdate(isGranted)
        }

    /**
     * screenOneSlide maps to device-information consent, screenTwoSlide to notification/marketing
     * consent, and screenThreeSlide to login.
     */
    override fun onButtonPress(view: View, isOptionChecked: Boolean) {
        when (view.id) {
            R.id.screenOneSlide -> onboardingViewModel.setImeiUpdate(isOptionChecked)
            R.id.screenTwoSlide -> requestNotificationPermission(isOptionChecked)
            R.id.screenThreeSlide -> {
                val state = loginViewModel.sessionState.value
                // sessionState.value is nullable, so both null (no value yet) and false fall
                // through to the login navigation.
                if (state == true) {
                    return
                }
                findNavController().navigateIfDifferent(
                    R.id.action_onboarding_to_login,
                    bundleOf("fromOnboarding" to isOnboarding)
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = super.onCreateView(inflater, container, savedInstanceState).run {
        // Both layouts are bound through FragmentBlueOnboardingBinding::bind, so the tutorials
        // layout needs every view id the binding references.
        if (isOnboarding) {
            inflater.inflate(R.layout.fragment_blue_onboarding, container, false)
        } else {
            inflater.inflate(R.layout.fragment_blue_tutorials, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The app bar exists only in tutorial mode; the safe calls skip it when the view or
        // toolbar is absent.
        if (!isOnboarding) {
            view.findViewById<AppBarLayout>(R.id.tutorials_app_bar)?.let { appBarLayout ->
                appBarLayout.findViewById<MaterialToolbar>(R.id.toolbar)?.let { toolbar ->
                    //add support for navigation back button
                    toolbar.setupWithNavController(findNavController())
                }
            }
        }
        with(binding.descriptionText) {
            // The two remote config values fill the two format placeholders of the HTML
            // description, and LinkMovementMethod makes the resulting anchors clickable.
            val supportLink = Firebase.remoteConfig["support_supplement"].asString()
            val privacyLink = Firebase.remoteConfig["privacy_url"].asString()
            movementMethod = LinkMovementMethod.getInstance()
            text = Html.fromHtml(
                String.format(resources.getString(R.string.onboarding_description), supportLink, privacyLink),
                Html.FROM_HTML_MODE_LEGACY
            )
            setLinkTextColor(ContextCompat.getColor(context, R.color.hmd_blue_100))
        }

        binding.nextButton.setOnClickListener {
            // The tutorial is marked done before leaving, in both modes.
            persistenceStore.setTutorialDone()
            if (isOnboarding) {
                findNavController().navigateIfDifferent(R.id.action_onboarding_to_finger_print)
            } else {
                findNavController().popBackStack()
            }
        }

        binding.screenTwoSlide.setOnButtonPressListener(this)

        binding.screenOneSlide.setOnButtonPressListener(this)

        binding.screenThreeSlide.setOnButtonPressListener(this)

        // observeOnce seeds each slide with the stored consent a single time, while the observers
        // below react to every later change.
        onboardingViewModel.getMarketingConsent().observeOnce(viewLifecycleOwner) {
            binding.screenTwoSlide.applyState(it)
        }
        onboardingViewModel.getImeiShared().observeOnce(viewLifecycleOwner) {
            binding.screenOneSlide.applyState(it)
        }

        // Numbered slide titles
        binding.screenTwoSlide.title.text =
            String.format("%s. %s", "1", getString(R.string.onboarding_stay_updated_title))
        // Display numbering differs from the view ids: screenTwoSlide is shown as 1 and
        // screenOneSlide as 2.
        binding.screenOneSlide.title.text =
            String.format("%s. %s", "2", getString(R.string.onboarding_share_info_title))
        binding.screenThreeSlide.title.text =
            String.format("%s. %s", "3", getString(R.string.onboarding_getting_started))

        // watch session state
        loginViewModel.sessionState.observe(viewLifecycleOwner) {
            // When a session becomes active, consent is reset, the login button is disabled and
            // the page scrolls to the end; a false value only updates the slide.
            binding.screenThreeSlide.applyState(it)
            if (!it) {
                return@observe
            }
            onboardingViewModel.resetConsent()
            binding.screenThreeSlide.setCtaButtonEnabled(false)
            // Posting defers the scroll until pending layout has run, so fullScroll sees the final
            // content height.
            binding.scrollContainer.post {
                binding.scrollContainer.fullScroll(View.FOCUS_DOWN)
            }
        }
        // Each emission, whether from a slide press, the permission result or the rationale
        // cancel, records matching analytics and persists allow or deny.
        onboardingViewModel.getMarketingUpdate().observe(viewLifecycleOwner, {
            binding.screenTwoSlide.applyState(it)
            if (!it) {
                analytics.postEvent(AnalyticAction.denyMarketing())
                analytics.postProperty(AnalyticProperty.notifyMeDenied())
                onboardingViewModel.denyMarketing()
            } else {
                analytics.postEvent(AnalyticAction.acceptMarketing())
                analytics.postProperty(AnalyticProperty.notifyMeAccepted())
                onboardingViewModel.allowMarketing()
            }
        })
        // Turning the option off records a denial at once; turning it on grants directly on
        // Android Q and later, otherwise only after READ_PHONE_STATE is granted.
        onboardingViewModel.getImeiUpdate().observe(viewLifecycleOwner, {
            binding.screenOneSlide.applyState(it)
            if (!it) {
                consentNotGiven()
                return@observe
            }
            if (ImeiHelper.isAndroidQOrLater()) {
                consentGiven()
            } else {
                PermissionRequester(requireActivity()).request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe { success ->
                        when (success as Boolean) {
                            true -> consentGiven()
                            false -> {
                                consentNotGiven()
                                // A refused permission also unchecks the slide, because the
                                // observer above has already shown it as checked.
                                binding.screenOneSlide.applyState(false)
                            }
                        }
                    }
            }
        })
    }

    /**
     * With no arguments, or no "isOnboarding" key, the fragment stays in onboarding mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            isOnboarding = it.getBoolean("isOnboarding", true)
        }
    }

    /**
     * Applies the marketing choice directly, or asks for the notification permission first
     * on Android 13 and later.
     */
    private fun requestNotificationPermission(isEnabled: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Switching off, or switching on with the permission already granted, needs no prompt,
            // so the value is applied directly.
            if (!isEnabled || ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                onboardingViewModel.setMarketingUpdate(isEnabled)
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                showPermissionRationale()
            } else {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            // Before Android 13 no runtime notification permission exists, so the choice is
            // applied as is.
            onboardingViewModel.setMarketingUpdate(isEnabled)
        }
    }

    /**
     * user has permitted sharing of device information so record analytics params and store
     * the consent on the device
     */
    private fun consentGiven() {
        val repository = AnalyticsRepository.get()
        repository.postEvent(AnalyticAction.acceptAnalytics())
        repository.postProperty(AnalyticProperty.interactionAnalyticsAccepted())
        onboardingViewModel.allowImeiSharing()
        // After the consent flag changes, the device returned by getDevice is passed back to
        // updateDevice.
        val device: Device = deviceViewModel.getDevice()
        deviceViewModel.updateDevice(device)
    }

    /**
     * user has declined sharing of device information so record analytics params and store
     * the refusal on the device
     */
    private fun consentNotGiven() {
        val repository = AnalyticsRepository.get()
        repository.postEvent(AnalyticAction.denyAnalytics())
        repository.postProperty(AnalyticProperty.interactionAnalyticsDenied())
        onboardingViewModel.denyImeiSharing()
        val device: Device = deviceViewModel.getDevice()
        deviceViewModel.updateDevice(device)
    }

    /**
     * Cancel stores marketing as refused without prompting; the positive button opens the system
     * prompt, whose result comes back through permissionLauncher.
     */
    private fun showPermissionRationale() {
        MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.onboarding_stay_updated_title)
            setMessage(R.string.permission_notification_rationale)
            setNeutralButton(android.R.string.cancel) { dialogInterface, _ ->
                onboardingViewModel.setMarketingUpdate(false)
                dialogInterface.dismiss()
            }
            setPositiveButton(R.string.permission_notification_request) { dialogInterface, _ ->
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                dialogInterface.dismiss()
            }
        }.show()
    }

}
