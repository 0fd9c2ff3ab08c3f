/*
 * Chooses a repair route every time the screen resumes. It uses remote config and the settings
 * view model. With the remote repair flag off outside beta builds, it leaves the back stack and
 * opens a remote-config whitelabel link. If IMEI sharing is allowed, it leaves and opens a booking
 * link that carries the device key and model. Otherwise it navigates to the IMEI screen.
 */
package com.peldeto.support.features.insurance.ui

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.settings.viewmodel.SettingsViewModel
import com.peldeto.support.utils.CtaHandler
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.navigateIfDifferent
import events.EventFactory
import java.net.URLEncoder
import org.koin.androidx.viewmodel.ext.android.viewModel

class RepairFragment : Fragment() {

    private val settingsViewModel: SettingsViewModel by viewModel()

    private fun navigateToRepairForm() {
        findNavController().navigateIfDifferent(R.id.imei_fragment)
    }

    private fun openBookRepairWebview() {
        val url = Firebase.remoteConfig["book_repair_webview_url"].asString()
        val imei = ImeiHelper.getImei(requireContext())
        val psn = ImeiHelper.getPsn(requireContext())
        // Fall back to the product serial number when no IMEI is available
        val productKey = imei ?: psn

        // Parameters are joined with "&", so the remote-config URL must already hold a query
        // string; only the model name is URL-encoded, the key is inserted as is.
        val urlWithParams = "$url&ProductUniqueKey=$productKey&ProductName=" + URLEncoder.encode(
            DeviceInfo.getModel(),
            "UTF-8"
        )
        AnalyticsRepository.getInstance()
            .postEvent(EventFactory.bookRepairEvent(DeviceInfo.getModel()))
        CtaHandler.handleAction(urlWithParams, requireContext(), findNavController())
    }

    private fun openWhitelabelRepair() {
        AnalyticsRepository.getInstance()
            .postEvent(EventFactory.whitelabelRepairEvent(DeviceInfo.getModel()))
        val url = Firebase.remoteConfig["book_repair_whitelabel_url"].asString()
        CtaHandler.handleAction(url, requireContext(), findNavController())
    }

    override fun onResume() {
        super.onResume()

        // The flag check comes first, so with the flag off in a non-beta build the IMEI consent
        // setting is never consulted.
        if (!Firebase.remoteConfig["servify_repair_available"].asBoolean() && !SupportApplication.isBeta()
        ) {
            // The fragment is popped before the link is handled, so going back does not land on it
            // and rerun this routing.
            findNavController().popBackStack()
            openWhitelabelRepair()
        } else if (settingsViewModel.isImeiSharingAllowed()) {
            findNavController().popBackStack()
            openBookRepairWebview()
        } else {
            // Without consent no device key is sent and the user fills in the form instead.
            navigateToRepairForm()
        }
    }
}
