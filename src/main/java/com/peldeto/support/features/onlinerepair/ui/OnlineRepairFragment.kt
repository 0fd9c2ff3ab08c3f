/*
 * Shows the online repair screen. Tapping its continue button posts an analytics event, then
 * passes a URL read from Firebase Remote Config to CtaHandler along with the navigation
 * controller. The view binding is created in onViewCreated and cleared in onDestroyView, so it
 * exists only while the view does.
 */
package com.peldeto.support.features.onlinerepair.ui

import analytics.Events
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.utils.CtaHandler
import ui.binding.NavigationHeaderBinding

class OnlineRepairFragment : ToolbarFragment(R.layout.fragment_online_repair) {

    private var binding: NavigationHeaderBinding? = null
    private val requireBinding: NavigationHeaderBinding
        get() = checkNotNull(binding)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not outlive the view; after this, requireBinding throws
        // IllegalStateException.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = NavigationHeaderBinding.bind(view)

        requireBinding.continueButton.setOnClickListener { buttonView ->
            AnalyticsRepository.getInstance().postEvent(Events.repairOnline)
            val onlineRepairUrl = Firebase.remoteConfig["online_repair_tool_url"].asString()
            CtaHandler.handleAction(onlineRepairUrl, buttonView.context, findNavController())
        }
    }
}
