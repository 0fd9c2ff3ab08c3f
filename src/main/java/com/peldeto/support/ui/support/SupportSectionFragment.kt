/*
 * Builds the support menu screen. In onViewCreated, each optional entry is shown and wired only
 * when its remote config flag is true or the app is a beta build, and the flags are read once per
 * view creation. Taps post an analytics event tagged with "user_guide" as the current screen, then
 * navigate through navigateIfDifferent. The repair entry instead follows the block state in the
 * activity-shared view model. The settings entry becomes a fix-problems link only on devices whose
 * name contains "qks".
 */
package com.peldeto.support.ui.support

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.block.BlockViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.databinding.FragmentSupportBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.analytics.NavigationEvents
import com.peldeto.support.features.onlinerepair.ui.RepairOrReplacementFragment
import com.peldeto.support.ui.ScreenInfoProvider
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.navigateIfDifferent
import fixproblems.FixProblemsEvents
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SupportSectionFragment :
    Fragment(R.layout.fragment_support), ScreenInfoProvider {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments in that activity
     * see the same block state.
     */
    private val viewModel: BlockViewModel by sharedViewModel()

    override fun onResume() {
        super.onResume()
        // Posted on every resume, so coming back from any of the screens opened below counts as
        // another view.
        AnalyticsRepository.getInstance().postEvent(SupportSectionEvents.screenView())
    }

    private val binding by viewBinding(FragmentSupportBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val remoteConfig = Firebase.remoteConfig
        val analytics = AnalyticsRepository.getInstance()

        with(binding) {
            // The service and warranty rows are always wired, with no flag and no analytics event.
            buttonRow.setOnClickListener { view -> onServiceClicked(view) }
            if (remoteConfig["user_guide_visible"].asBoolean() || SupportApplication.isBeta()) {
                backButton.apply {
                    setOnClickListener { view ->
                        onUserGuideClicked(analytics, "user_guide", view)
                    }
                    visibility = View.VISIBLE
                }
            }
            // One flag controls two entries, and both open the same chat screen.
            if (remoteConfig["freshchat_visible"].asBoolean() || SupportApplication.isBeta()) {
                homeButton.apply {
                    setOnClickListener {
                        onChatButtonClicked(analytics,"user_guide" , it)
                    }
                    visibility = View.VISIBLE
                }
                addButton.apply {
                    setOnClickListener {
                        onFabClicked(analytics,"user_guide" , it)
                    }
                    visibility = View.VISIBLE
                }
            }
            if (remoteConfig["q_and_a_visible"].asBoolean() || SupportApplication.isBeta()) {
                supportButton.apply {
                    setOnClickListener { view ->
                        onQandAClicked(analytics, "user_guide", view)
                    }
                    visibility = View.VISIBLE
                }
            }
            warrantyButton.setOnClickListener { view -> onContactClicked(view) }


        // Observed with the view's lifecycle, so the callback stops when the view is destroyed. It
        // runs for the current value on subscribe and again for each later emission, and
        // shouldShowRepairOptions is given both the block value and the remote config.
        viewModel.blockLiveData
                .observe(viewLifecycleOwner) {
                     if (SupportApplication.isBeta() ||
                         RepairOrReplacementFragment.Companion.shouldShowRepairOptions(it,remoteConfig) ){
                         aboutButton.apply {
                             visibility = View.VISIBLE
                             setOnClickListener { view ->
                                 analytics.postEvent(NavigationEvents.repairOrReplacementTap("user_guide"))
                                 view.findNavController().navigateIfDifferent(R.id.onlineRepairFragment)
                             }
                         }
                     }
                 }


            // Both this flag (or beta) and the device name test must pass. A beta build on a
            // device without "qks" in its name leaves the settings entry as it is.
            if (remoteConfig["adp13_button_visible"].asBoolean() || SupportApplication.isBeta()) {
                if (DeviceInfo.getDeviceName().contains("qks", ignoreCase = true)) {
                    // The title, subtitle, icon and click handler are all replaced, so the row
                    // keeps its settings layout but acts as the fix-problems entry.
                    settingsButton.title.text = getString(R.string.fix_problems)
                    settingsButton.subTitle.text = getString(R.string.get_help_for_devices_and_apps)
                    settingsButton.icon.setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_fix_problems)
                    )
                    settingsButton.setOnClickListener { view ->
                        onRepairClicked(view)
                    }
                    settingsButton.visibility = View.VISIBLE

                }
            }
        }
    }

    /**
     * Posts the same chat event and opens the same destination as onChatButtonClicked.
     */
    private fun onFabClicked(analytics: AnalyticsRepository,
                             currentView : String,
                             view: View) {
        analytics.postEvent(NavigationEvents.supportChatTap(currentView))
        view.findNavController().navigateIfDifferent(R.id.freshChatFragment)
    }
    private fun onQandAClicked(analytics: AnalyticsRepository, currentView : String, view: View) {
        analytics.postEvent(NavigationEvents.faqTap(currentView))
        view.findNavController().navigateIfDifferent(R.id.qAndAFragment)
    }
    private fun onContactClicked(view : View) {
        view.findNavController().navigateIfDifferent(R.id.warrantyInfoFragment)
    }
    private fun onServiceClicked(view : View) {
        view.findNavController().navigateIfDifferent(R.id.selectProblemFragment)
    }
    private fun onRepairClicked(view : View) {
        // Fetches the analytics singleton itself because its caller passes no repository, and this
        // event carries no current-screen tag.
        AnalyticsRepository.getInstance().postEvent(FixProblemsEvents.fixProblemsTap())
        val navController = view.findNavController()
        navController.navigateIfDifferent(R.id.nav_graph_battery)
    }
    private fun onUserGuideClicked(analytics: AnalyticsRepository, currentView : String, view: View) {
        analytics.postEvent(NavigationEvents.userGuideTap(currentView))
        view.findNavController().navigateIfDifferent(R.id.updatedUserGuideFragment)
    }

    private fun onChatButtonClicked(analytics: AnalyticsRepository, currentView: String, view: View) {
        analytics.postEvent(NavigationEvents.supportChatTap(currentView))
        val navController = view.findNavController()
        navController.navigateIfDifferent(R.id.freshChatFragment)
    }
}
