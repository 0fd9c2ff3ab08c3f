/*
 * Builds the home screen by embedding the carousel and app-highlights child fragments, then
 * turning on each tile (app highlights, notifications, device monitor, insurance, shop, SIM card,
 * chat) when its remote config key, a feature flag or a debug build allows it. Each tile's click
 * logs an analytics event and then navigates. Notification state comes from NotificationsViewModel
 * LiveData observed with viewLifecycleOwner, so the tiles and the preview follow the view model
 * for as long as the view exists. The code only ever sets disabled tiles' visibility through the
 * layout, so their hidden state depends on what fragment_home declares.
 */
package com.peldeto.support.ui.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.data.insurance.analytics.InsuranceAnalyticsEvents
import com.peldeto.support.databinding.FragmentHomeBinding
import analytics.AnalyticsEvents
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.carousel.ui.CarouselFragment
import com.peldeto.support.features.carousel.viewmodel.HighlightsViewModel
import com.peldeto.support.features.highlights.ui.AppHighlightsFragment
import com.peldeto.support.features.notifications.analytics.NotificationAnalyticsEvents
import com.peldeto.support.features.notifications.entity.NotificationEntity
import com.peldeto.support.features.notifications.viewmodel.NotificationsViewModel
import com.peldeto.support.ui.HighlightsController
import com.peldeto.support.ui.views.enlargeClickArea
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.FeatureFlags
import com.peldeto.support.utils.ProductUtils
import com.peldeto.support.utils.navigateSafe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The layout is inflated by the Fragment constructor, and the binding delegate binds that already
 * inflated view.
 */
class HomeFragment : Fragment(R.layout.fragment_home) {

    /**
     * Both view models come from Koin's viewModel(), which scopes them to this fragment, so they
     * outlive view recreation.
     */
    private val notificationsViewModel : NotificationsViewModel by viewModel()
    private val highlightsViewModel : HighlightsViewModel by viewModel()
    private val binding by viewBinding(FragmentHomeBinding::bind)
    /**
     * Resolved lazily by Koin on first access, which here is the first non-empty highlights
     * emission.
     */
    private val highlightsController: HighlightsController by inject()

    /**
     * Called when previewNotification emits null, so the preview card disappears once the view
     * model has no notification to preview.
     */
    private fun hidePreview(){
        binding.preview.visibility = View.GONE
    }

    /**
     * Runs on every non-null preview emission. It replaces both click listeners so they capture
     * the latest notification, and it logs previewShown each time, so re-emitting the same
     * notification logs it again.
     */
    private fun showPreview(
        notification: NotificationEntity,
        notificationsViewModel: NotificationsViewModel
    ){
        binding.previewTitle.text = notification.content.title
        binding.previewDescription.text = notification.content.body
        binding.preview.setOnClickListener {
            AnalyticsRepository.getInstance().logEvent(
                NotificationAnalyticsEvents.previewClicked(notification.analyticsLabel)
            )
            val args = Bundle()
            // The tapped notification's id travels in the navigation bundle under notification_id,
            // and it goes through the same action that the notifications tile uses.
            args.putLong("notification_id", notification.id)
            binding.preview.findNavController()
                .navigateSafe(R.id.action_homeFragment_to_notificationsFragment, args)
        }
        binding.preview.visibility = View.VISIBLE

        binding.notificationCloseButton.setOnClickListener {
            AnalyticsRepository.getInstance().logEvent(
                NotificationAnalyticsEvents.previewClosed(notification.analyticsLabel)
            )
            // The card is hidden right away instead of waiting for the view model to emit null
            // after dismissPreview.
            binding.preview.visibility = View.GONE
            notificationsViewModel.dismissPreview(notification.id)
        }

        //Give close button a large click area
        binding.notificationCloseButton.enlargeClickArea(24f)

        AnalyticsRepository.getInstance().logEvent(
            NotificationAnalyticsEvents.previewShown(notification.analyticsLabel)
        )
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, not only on the first creation, so an in-app message keyed to
        // this event can appear each time the home screen returns.
        FirebaseInAppMessaging.getInstance().triggerEvent("screen_view_home")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val remoteConfig = Firebase.remoteConfig
        val analytics = AnalyticsRepository.getInstance()

        // CAROUSEL

        // Add fragment if it doesn't already exist from a previous initialization (savedInstanceState)
        if (childFragmentManager.findFragmentByTag("homefragment_highlights") == null) {
            // The tag check stops a second carousel being added after recreation, because the
            // child FragmentManager restores the earlier one. commitNow attaches it synchronously
            // before the observers below are registered.
            childFragmentManager.beginTransaction()
                .add(R.id.highlights_slider_container, CarouselFragment(), "homefragment_highlights")
                .commitNow()
        }

        // Only a non-empty list makes the slider visible. A later empty list does not hide it
        // again.
        highlightsViewModel.highlights.observe(viewLifecycleOwner) { highlights ->
            //only show if there are highlights
            if (highlights.isNotEmpty()) {
                highlightsController.onHighlightsLoaded()
                binding.highlightsSliderLayout.visibility = View.VISIBLE
            }
        }

        // APP RECOMMENDATIONS
        // Add fragment if it doesn't already exist from a previous initialization (savedInstanceState)
        if (FeatureFlags.isAppHighlightsEnabled() || remoteConfig["app_recommendations_visible"].asBoolean()
            || SupportApplication.isDebug()
        ) {
            // Reached when any one of the feature flag, the remote key or a debug build is true.
            // The same tag guard as the carousel prevents duplicate children.
            if (childFragmentManager.findFragmentByTag("homefragment_apphighlights") == null) {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.app_highlights_fragment_container,
                        AppHighlightsFragment(),
                        "homefragment_apphighlights"
                    )
                    .commitNow()
            }

            // Both the child fragment's container and the entry card are made visible together.
            binding.appHighlightsFragmentContainer.visibility = View.VISIBLE
            binding.appHighlightsCard.apply {
                title.text = this@HomeFragment.getString(R.string.app_highlights_title)
                subTitle.text = this@HomeFragment.getString(R.string.app_highlights_subtitle)
                icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.revamp_app_recommendation_icon))

                button.setOnClickListener {
                    analytics.logEvent(AnalyticsEvents.appHighlightsClicked("home_tab"))
                    // Here this is the card from apply, so the NavController is looked up from the
                    // card's view hierarchy.
                    this.findNavController()
                        .navigateSafe(R.id.action_homeFragment_to_appHighlightsMainFragment)
                }

                visibility = View.VISIBLE
            }
        }

        // NOTIFICATIONS
        if (remoteConfig["notifications_visible"].asBoolean() || SupportApplication.isDebug()) {
            binding.notificationsButton.apply {
                title.text = this@HomeFragment.getString(R.string.notification_title)
                subTitle.text = this@HomeFragment.getString(R.string.notification_sub_title)
                icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_notifications
                    )
                )

                button.setOnClickListener {
                    analytics.logEvent(AnalyticsEvents.notificationsClicked())
                    this.findNavController()
                        .navigateSafe(R.id.action_homeFragment_to_notificationsFragment)
                }
            }

            // Even with the remote flag on, the tile stays hidden while the total count is zero.
            // For example, 0 gives GONE and 2 gives VISIBLE.
            notificationsViewModel.notificationCount.observe(viewLifecycleOwner) { notificationCount ->
                if (notificationCount > 0) {
                    binding.notificationsButton.visibility = View.VISIBLE
                } else {
                    binding.notificationsButton.visibility = View.GONE
                }
            }

            // Picks the amendment text from the unread count. 1 uses the singular string, 4
            // formats the plural string with 4, and 0 or less clears it.
            notificationsViewModel.unreadNotificationCount.observe(viewLifecycleOwner) { unreadNotificationsCount ->
                binding.notificationsButton.apply {
                    when {
                        unreadNotificationsCount == 1 -> {
                            subTitleAmendment.text =
                                getString(R.string.notification_unread_updates)
                        }

                        unreadNotificationsCount > 1 -> {
                            subTitleAmendment.text =
                                getString(
                                    R.string.notification_unread_updates_plural,
                                    unreadNotificationsCount
                                )
                        }

                        else -> {
                            subTitleAmendment.text = ""
                        }
                    }
                }
            }

            // A non-null notification fills and shows the preview, and null hides it. Only the
            // latest emission matters.
            notificationsViewModel.previewNotification.observe(viewLifecycleOwner) { notification ->
                notification?.let {
                    showPreview(it, notificationsViewModel)
                } ?: hidePreview()
            }
        }

        // Device Monitor
        if (remoteConfig["device_monitor_visible"].asBoolean() || SupportApplication.isDebug()) {
            // Shown whenever the remote key or a debug build allows it, with no count-based hiding
            // as the notifications tile has.
            binding.deviceMonitoring.apply {
                title.text = this@HomeFragment.getString(R.string.device_monitor_title)
                subTitle.text = this@HomeFragment.getString(R.string.device_monitor_subtitle)
                icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.revamp_device_monitor_icon
                    )
                )

                button.setOnClickListener {
                    analytics.logEvent(AnalyticsEvents.deviceMonitorClicked("home_tab"))
                    this.findNavController()
                        .navigateSafe(R.id.action_homeFragment_to_deviceMonitoringFragment)
                }

                visibility = View.VISIBLE
            }
        }

        // INSURANCE TILE
        val firebase: FirebaseRemoteConfig = Firebase.remoteConfig
        //check if insurance is active
        val isInsuranceActive =
            firebase["insurance_active"].asBoolean()

        // Insurance needs both the remote insurance_active key and device support from
        // FeatureFlags, while a debug build overrides both.
        if ((isInsuranceActive && FeatureFlags.isInsuranceSupported(requireContext())) || SupportApplication.isDebug()) {
            //check whether to enable the tile
            binding.insurance.apply {
                buttonTitle.text = this@HomeFragment.getString(R.string.insurance_title)
                buttonSubTitle.text = this@HomeFragment.getString(R.string.insurance_sub_title)
                buttonIcon.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.ic_insurance
                    )
                )

                // This tile exposes buttonLayout, buttonTitle and buttonIcon rather than the
                // title, subTitle and button fields the other tiles use, so clicks, navigation and
                // visibility all go through buttonLayout.
                buttonLayout.setOnClickListener {
                    analytics.logEvent(
                        InsuranceAnalyticsEvents.insuranceTileClicked(
                            ProductUtils.deviceModel()
                        )
                    )
                    buttonLayout.findNavController()
                        .navigateSafe(R.id.action_homeFragment_to_insuranceFragment)
                }
                buttonLayout.visibility = View.VISIBLE
            }
        }

        // BUY SMARTPHONE TILE
        if (remoteConfig["nokia_shop_visible"].asBoolean() || SupportApplication.isDebug()) {
            // A debug build only bypasses the remote key. FeatureFlags.isShopAvailable() must
            // still be true for the shop tile to appear.
            if(FeatureFlags.isShopAvailable()){
                binding.shop.apply {
                    title.text = this@HomeFragment.getString(R.string.shop_title)
                    subTitle.text = this@HomeFragment.getString(R.string.shop_subtitle)
                    icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.revamp_cart_icon
                        )
                    )
                    arrowIcon.setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_external_link)
                    )

                    button.setOnClickListener {
                        analytics.logEvent(
                            AnalyticsEvents.shopClicked("home_tab")
                        )
                        // This navigates straight to the shopFragment destination id instead of a
                        // home action, and calls navigate rather than navigateSafe.
                        this.findNavController()
                            .navigate(R.id.shopFragment)
                    }
                    // Same effect as assigning visibility as the other tiles do.
                    setVisibility(View.VISIBLE)
                }
            }

        }

        // BUY SIM CARD TILE
        if (remoteConfig["buy_sim_card_visible"].asBoolean() || SupportApplication.isDebug()) {
            // Follows the same pattern as the shop tile, including the external-link arrow icon,
            // but it has no extra feature-flag check beyond the remote key or debug build.
            binding.hmdconnect.apply {
                title.text = this@HomeFragment.getString(R.string.hmdconnect_title)
                subTitle.text = this@HomeFragment.getString(R.string.hmdconnect_subtitle)
                icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_simcard
                    )
                )
                arrowIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_external_link)
                )

                button.setOnClickListener {
                    analytics.logEvent(
                        AnalyticsEvents.buySimCardClicked("home_tab")
                    )
                    this.findNavController()
                        .navigateSafe(R.id.action_homeFragment_to_buySimCardFragment)
                }
                visibility = View.VISIBLE
            }
        }

        // FRESHCHAT
        if (remoteConfig["freshchat_visible"].asBoolean() || SupportApplication.isDebug()) {
            binding.freshChatCard.apply {
                // The whole chat card is the click target, and this is the card itself, so both
                // the listener and the NavController lookup use it.
                this.setOnClickListener {
                    analytics.logEvent(AnalyticsEvents.chatClicked("home_tab"))
                    this.findNavController().navigateSafe(R.id.action_homeFragment_to_chatFragment)
                }
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * No manual cleanup is needed for the observers, because each is bound to viewLifecycleOwner
     * and is removed when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }
}
