/*
 * Shows the onboarding screen that asks for consent to read phone state (READ_PHONE_STATE), with
 * explanatory HTML text that holds two links. The allow button either continues at once when
 * access is already there or asks the system through RxPermissions. The deny button goes straight
 * to the no-permission path, and a refused system dialog takes that same path. Each path logs
 * analytics, records the choice in OnboardingViewModel, re-saves the device through
 * DeviceViewModel and then moves to the home screen.
 */
package com.peldeto.support.features.onboarding.ui

import android.Manifest
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.tbruyelle.rxpermissions2.RxPermissions
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentImeiPermissionBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.device.viewmodel.DeviceViewModel
import com.peldeto.support.features.onboarding.viewmodel.OnboardingViewModel
import analytics.AnalyticsEvents
import com.peldeto.support.features.settings.analytics.AnalyticsParams
import com.peldeto.support.ui.HighlightsController
import com.peldeto.support.ui.ScreenHost
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.AppInfo
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.navigate
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImeiPermissionFragment : Fragment(R.layout.fragment_imei_permission), HighlightsController.Callback,
        ScreenHost {

    /**
     * DeviceViewModel serves only to read the device and save it again once the consent choice has
     * been recorded.
     */
    private val deviceViewModel: DeviceViewModel by viewModel()
    private val viewModel: OnboardingViewModel by viewModel()
    private val binding by viewBinding(FragmentImeiPermissionBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            with(fullText) {
                val imeiInfoUrl = AppInfo.imeiInfoUrl()
                val privacyPolicyUrl = AppInfo.privacyPolicyUrl()
                // Without LinkMovementMethod the anchors from Html.fromHtml would show but taps on
                // them would do nothing.
                movementMethod = LinkMovementMethod.getInstance()
                // The resource string's placeholders are filled in order: IMEI info URL first,
                // then the privacy policy URL, so the resource must list them in that order.
                text = Html.fromHtml(
                        resources.getString(R.string.imei_dialog_full_text).format(imeiInfoUrl, privacyPolicyUrl),
                        Html.FROM_HTML_MODE_LEGACY
                )
            }

            allowButton.setOnClickListener {
                // When access is already there, the system permission dialog is skipped.
                if (DeviceInfo.hasImeiAccess()) {
                    completeWithPermission()
                } else {
                    // Wait for permission request response
                    RxPermissions(requireActivity())
                            .request(Manifest.permission.READ_PHONE_STATE)
                            .subscribe { granted ->
                                if (granted) {
                                    // Granted in the system dialog is handled the same as access
                                    // that already existed.
                                    completeWithPermission()
                                } else {
                                    // A refusal in the system dialog counts the same as pressing
                                    // the deny button.
                                    completeWithoutPermission()
                                }
                            }
                }
            }

            // The deny button never asks the system for the permission.
            denyButton.setOnClickListener { completeWithoutPermission() }
        }
    }

    /**
     * Differs from completeWithoutPermission only in the analytics event, the analytics param and
     * the consent call.
     */
    private fun completeWithPermission() {
        AnalyticsRepository.instance().apply {
            logEvent(AnalyticsEvents.imeiGranted)
            setParams(AnalyticsParams.imeiGranted)
        }
        viewModel.allowImeiSharing()

        // The device is read only after allowImeiSharing has run.
        val item = deviceViewModel.getDevice()

        // Save device after updating the consent value to get updated serial & imei
        deviceViewModel.updateDevice(item)

        navigateNext()
    }

    private fun completeWithoutPermission() {
        AnalyticsRepository.instance().apply {
            logEvent(AnalyticsEvents.imeiDenied)
            setParams(AnalyticsParams.imeiDenied)
        }
        viewModel.denyImeiSharing()

        val item = deviceViewModel.getDevice()

        // Save device after updating the consent value to get updated serial & imei
        deviceViewModel.updateDevice(item)

        navigateNext()
    }

    private fun navigateNext() {
        // Both completion paths end here, so the IMEI screen always leads to home.
        navigate(findNavController(), R.id.action_imeiPermissionFragment_to_homeFragment)
    }
}
