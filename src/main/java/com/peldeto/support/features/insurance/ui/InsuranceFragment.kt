/*
 * Routes the user to an insurance page each time this screen resumes, deciding from Firebase
 * Remote Config. When the availability flag is on or the app is a beta build, the insurance
 * webview is opened if settings allow IMEI sharing; otherwise the user is sent to the permissions
 * screen. When the flag is off, the white-label page is opened. Both page paths pop this fragment
 * first, post an analytics event carrying the device model, and hand the URL to CtaHandler.
 */
package com.peldeto.support.features.insurance.ui

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.settings.viewmodel.SettingsViewModel
import com.peldeto.support.utils.CtaHandler
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.navigateIfDifferent
import insuranceanalytics.InsuranceEvents
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.net.URLEncoder

class InsuranceFragment : Fragment() {
    private val settingsViewModel by viewModel<SettingsViewModel>()

    private fun navigateToDestination() {
        navigateIfDifferent(findNavController(), R.id.action_insuranceFragment_to_permissionsFragment)
    }

    private fun openInsuranceWebview() {
        val webviewUrl = Firebase.remoteConfig["insurance_webview_url"].asString()
        var imei: String? = ImeiHelper.getImei(requireContext())
        val psn = ImeiHelper.getPsn(requireContext())
        if (imei == null) imei = psn
        // The identifier falls back to the PSN when no IMEI is read; the model is URL-encoded but
        // the identifier is appended as is, and the configured URL is expected to already carry a
        // query string.
        val url = webviewUrl + "&ProductUniqueKey=" + imei + "&ProductName=" + URLEncoder.encode(DeviceInfo.model, "UTF-8")
        AnalyticsRepository.getInstance()
            .postEvent(InsuranceEvents.webview(DeviceInfo.model))
        CtaHandler.handleAction(url, requireContext(), findNavController())
    }

    private fun openWhitelabelPage() {
        AnalyticsRepository.getInstance()
            .postEvent(InsuranceEvents.whitelabel(DeviceInfo.model))
        val url = Firebase.remoteConfig["insurance_whitelabel_url"].asString()
        CtaHandler.handleAction(url, requireContext(), findNavController())
    }

    override fun onResume() {
        super.onResume()
        if (Firebase.remoteConfig["servify_available"].asBoolean() || SupportApplication.isBeta()) {
            if (settingsViewModel.isImeiSharingAllowed()) {
                // Remove this fragment from the back stack so that resuming it doesn't open the web view again
                findNavController().popBackStack()
                openInsuranceWebview()
            } else {
                navigateToDestination()
            }
        } else {
            findNavController().popBackStack() // Prevent the user from going back here using the Back button
            openWhitelabelPage()
        }
    }
}
