/*
 * Decides which repair and replacement options a device gets and shows them.
 * shouldShowRepairOptions combines the device's ServiceAvailability with four Remote Config flags
 * into one yes/no answer. onViewCreated reads the same flags to reveal each option's view
 * separately, and on beta builds it shows all of them. Each visible button navigates with
 * navigateIfDifferent, and the booking button also posts an analytics event with the device model.
 */
package com.peldeto.support.features.onlinerepair.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.block.model.ServiceAvailability
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.navigateIfDifferent
import repair.RepairEvents
import ui.binding.DeviceNavigationBinding

class RepairOrReplacementFragment : ToolbarFragment(R.layout.fragment_repair_or_replacement) {

    companion object {
        // True when at least one repair option would be shown for this device.
        fun shouldShowRepairOptions(
            serviceAvailability: ServiceAvailability,
            remoteConfig: FirebaseRemoteConfig
        ): Boolean {
            // A device with simpleWarranty set gets false here, which makes the whole method
            // return false whatever Remote Config says.
            val isWarrantyCardAvailable = when {
                serviceAvailability.simpleWarranty -> false
                else -> true
            }
            // The first matching branch wins, so any one true flag is enough; for example,
            // careCenter true with care_center_locator_visible false still falls through to the
            // two remaining flags.
            val isFeatureAvailable = when {
                !isWarrantyCardAvailable -> false
                remoteConfig.getBoolean("online_repair_tool_visible") -> true
                serviceAvailability.careCenter && remoteConfig.getBoolean("care_center_locator_visible") -> true
                remoteConfig.getBoolean("book_repair_active") -> true
                remoteConfig.getBoolean("repair_info_europe_visible") -> true
                else -> false
            }
            return isFeatureAvailable
        }
    }

    /**
     * Set only between onViewCreated and onDestroyView; requireBinding throws while it is null.
     */
    private var binding: DeviceNavigationBinding? = null
    private val requireBinding: DeviceNavigationBinding
        get() = checkNotNull(binding)

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = DeviceNavigationBinding.bind(view)
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Unlike shouldShowRepairOptions, these checks ignore simpleWarranty and careCenter, and
        // isBeta alone makes every option visible.
        if (SupportApplication.isBeta() || remoteConfig.getBoolean("online_repair_tool_visible")) {
            requireBinding.backButton.visibility = View.VISIBLE
            requireBinding.backButton.setOnClickListener {
                it.findNavController().navigateIfDifferent(R.id.onlineRepairFragment)
            }
        }

        if (SupportApplication.isBeta() || remoteConfig.getBoolean("care_center_locator_visible")) {
            requireBinding.forwardButton.visibility = View.VISIBLE
            requireBinding.forwardButton.setOnClickListener {
                it.findNavController().navigateIfDifferent(R.id.findNearestCareCentreFragment)
            }
        }

        if (SupportApplication.isBeta() || remoteConfig.getBoolean("book_repair_active")) {
            requireBinding.homeButton.visibility = View.VISIBLE
            requireBinding.homeButton.setOnClickListener {
                AnalyticsRepository.getInstance().postEvent(RepairEvents.bookRepair(DeviceInfo.model))
                it.findNavController().navigateIfDifferent(R.id.findDrmFragment)
            }
        }

        // This block only changes visibility and fills the title with the device model from
        // Build.MODEL; it sets no click handler.
        if (SupportApplication.isBeta() || remoteConfig.getBoolean("repair_info_europe_visible")) {
            requireBinding.container.visibility = View.VISIBLE
            requireBinding.title.text =
                    requireBinding.title.context.getString(R.string.repair_or_replacement_title, Build.MODEL)
        }

    }

}
