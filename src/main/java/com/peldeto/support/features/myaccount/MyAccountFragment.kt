/*
 * Builds the account menu screen, which returns to the previous screen when the session ends and
 * shows optional entries according to shared block configuration and remote config flags. Two
 * observers tied to the view lifecycle drive it: the session observer pops this screen when the
 * session becomes false, and the block observer reveals buttons and attaches their click handlers
 * each time new configuration arrives. The help, profile and devices buttons are wired on every
 * view creation, whatever the configuration. Taps post analytics events before navigating or
 * opening links.
 */
package com.peldeto.support.features.myaccount

import analytics.DeviceNavigationAnalitycs
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.block.BlockViewModel
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.databinding.FragmentMyAccountBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.analytics.NavigationEvents
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.ui.ScreenInfoProvider
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.CtaHandler
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.navigateIfDifferent
import dialogs.showSsoRedirectDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyAccountFragment : Fragment(R.layout.fragment_my_account), ScreenInfoProvider {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other screens see the same block
     * configuration; the session model below belongs to this fragment alone.
     */
    private val sharedViewModel: BlockViewModel by sharedViewModel()
    private val viewModel: SessionViewModel by viewModel()
    private val binding by viewBinding(FragmentMyAccountBinding::bind)
    private val analyticsRepository: AnalyticsRepository = AnalyticsRepository.getInstance()
    /**
     * Passed to the shop and mobile tap events to label the screen they came from.
     */
    private val screenName: String = "my_account_tab"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Because this uses viewLifecycleOwner, it stops when the view is destroyed, so a pop
        // cannot run against a dead view.
        viewModel.sessionState.observe(viewLifecycleOwner) { hasSession ->
            if (!hasSession)
                findNavController().popBackStack()
        }

        // In each condition below, && binds tighter than ||, so beta builds always show the entry;
        // otherwise the block flag and the remote flag must both be true. For example, insurances
        // true with insurance_active false hides the entry outside beta.
        sharedViewModel.blockLiveData.observe(viewLifecycleOwner) { blockConfig ->
            if (SupportApplication.isBeta() || blockConfig.insurances && Firebase.remoteConfig["insurance_active"].asBoolean()) {
                with(binding.navButton7) {
                    // A true protection_and_warranty flag chooses the protections title; false
                    // keeps the insurances title, and the subtitle is the same either way.
                    val feature = Firebase.remoteConfig["protection_and_warranty"].asBoolean()
                    val title = if (feature) R.string.my_account_protections else R.string.my_account_insurances
                    this.title.setText(getString(title))
                    subTitle.setText(getString(R.string.my_account_insurances_subtitle))
                    setOnClickListener {
                        analyticsRepository.postEvent(
                            DeviceNavigationAnalitycs.tapAddInsurance(
                                DeviceInfo.model
                            )
                        )
                        it.findNavController().navigateIfDifferent(R.id.action_to_MyAccountMyProtectionsFragment)
                    }
                    visibility = View.VISIBLE

                }
            }

            if (SupportApplication.isBeta() || blockConfig.shop && Firebase.remoteConfig["nokia_shop_visible"].asBoolean()) {
                binding.navButton6.also {
                    it.setOnClickListener {
                        analyticsRepository.postEvent(NavigationEvents.shopTap(screenName))
                        // Beta builds use a fixed staging address; other builds read the address
                        // from remote config, which is then opened through the SSO redirect
                        // dialog.
                        val accessoriesUrl =
                            if (SupportApplication.isBeta()) "https://preview-stg.store.example/phones/en_gb/accessories"
                            else Firebase.remoteConfig["nokia_shop_accessories_url"].asString()
                        showSsoRedirectDialog(accessoriesUrl);
                    }
                    it.visibility = View.VISIBLE
                }

                // Inside run, this is the button, so the fragment's nav controller is reached
                // through the qualified this.
                binding.navButton3.run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        this@MyAccountFragment.findNavController().navigateIfDifferent(R.id.action_to_HardwareServiceFragment)
                    }
                }
            }

            if (SupportApplication.isBeta() || blockConfig.hmdMobile && Firebase.remoteConfig["buy_hmd_mobile_visible"].asBoolean()) {
                binding.navButton1.also {
                    it.setOnClickListener { view ->
                        analyticsRepository.postEvent(NavigationEvents.buyHmdMobileTap(screenName))
                        val url = Firebase.remoteConfig["buy_hmd_mobile_url"].asString()
                        // How the URL is opened, whether by the nav controller or the context, is
                        // decided by CtaHandler.
                        CtaHandler.handleAction(url, view.context, view.findNavController())
                    }
                    it.visibility = View.VISIBLE
                }
            }

            // Reads the flag with getBoolean instead of the get operator; the beta and &&
            // precedence rule is the same as above.
            if (SupportApplication.isBeta() || blockConfig.mySubscriptions && Firebase.remoteConfig.getBoolean("subscriptions_active")) {
                binding.navButton5.visibility = View.VISIBLE
                binding.navButton5.setOnClickListener {
                    findNavController().navigateIfDifferent(R.id.action_to_MySubscriptionsFragment)
                }
            }
        }
        // Wired once per view creation, apart from the block observer, so these buttons work
        // before any configuration arrives.
        binding.warrantyButton.setOnClickListener { findNavController().navigateIfDifferent(R.id.action_to_MyAccountMyDevicesFragment) }
        binding.navButton4.setOnClickListener {
            findNavController().navigate(R.id.action_to_HelpFragment)
        }
        binding.navButton2.setOnClickListener {
            // Pops back to session_settings but keeps it (inclusive false), then opens the profile
            // screen by deep link on top of it.
            val options = NavOptions.Builder().setPopUpTo(R.id.session_settings, false).build()
            val deepLinkUri = Uri.parse("myphone://profileDataFragment")
            findNavController().navigate(deepLinkUri, options)
        }
    }
}
