/*
 * Renders the Discovery tab. onViewCreated binds the layout, loads the welcome header and attaches
 * the highlights list. After that, every emission of the shared block LiveData re-evaluates which
 * cards are shown, each gated by the beta build or by a remote-config flag, often combined with a
 * ServiceAvailability field. Card buttons go through private open* helpers that post an analytics
 * event before navigating with navigateIfDifferent. The binding exists only between onViewCreated
 * and onDestroyView, while sectionAdapter and notificationsObserved outlive the view, so
 * onDestroyView must detach the adapter and reset the flag.
 */
package com.peldeto.support.features.discovery.ui

import app.analytics.events.NotificationAnalytics
import app.block.BlockViewModel
import app.highlight.analytics.HighlightAnalytics
import discovery.HeaderState
import discovery.HighlightsViewModel
import discovery.WelcomeViewModel
import adapters.ItemListAdapter
import adapters.SectionAdapter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.analytics.NavigationEvents
import com.peldeto.support.features.block.model.ServiceAvailability
import com.peldeto.support.features.carousel.model.Highlight
import com.peldeto.support.features.discovery.viewmodel.WelcomeAction
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.features.notifications.entity.NotificationEntity
import com.peldeto.support.features.notifications.viewmodel.NotificationsViewModel
import com.peldeto.support.features.subscriptions.viewmodel.SubscriptionsViewModel
import com.peldeto.support.ui.ScreenInfoProvider
import com.peldeto.support.ui.views.HmdTopHeader
import com.peldeto.support.utils.CtaHandler
import com.peldeto.support.utils.Status
import com.peldeto.support.utils.navigateIfDifferent
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.binding.SettingsListBinding
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

/**
 * Main fragment for the Discovery tab.
 * Manages all UI rendering through ViewBinding, including highlights, welcome card,
 * notifications, and various service cards. Uses sectionAdapter for highlights
 * and coordinates visibility of banners based on feature toggles and service availability.
 */
class DiscoveryFragment : Fragment(R.layout.settings_list),
                          ScreenInfoProvider {

  /**
   * Null outside the view lifecycle, so the binding getter fails through checkNotNull if it is
   * read before onViewCreated or after onDestroyView.
   */
  private var _binding: SettingsListBinding? = null
  private val binding get() = checkNotNull(_binding)

  private val highlightsViewModel: HighlightsViewModel by viewModel()
  private val welcomeViewModel: WelcomeViewModel by viewModel()
  /**
   * Obtained with Koin's sharedViewModel, so block data comes from the activity-scoped instance
   * rather than one owned by this fragment.
   */
  private val blockViewModel: BlockViewModel by sharedViewModel()

  private val notificationsViewModel: NotificationsViewModel by viewModel()

  /** True once the notification observers are attached for the current view. */
  private var notificationsObserved = false

  private val subscriptionsViewModel: SubscriptionsViewModel by viewModel()

  private val sessionViewModel : SessionViewModel by viewModel()

  /**
   * Created with the fragment rather than the view, so it keeps its sections across view
   * recreation; onViewCreated checks its itemCount before observing highlights again.
   */
  private val sectionAdapter = SectionAdapter()


  /**
   * Subscribes to highlights data and updates the section adapter.
   * Maps each highlight to a HighlightItem and inserts the list as the first section.
   */
  private fun observeHighlights() {
    highlightsViewModel.highlights.observe(viewLifecycleOwner) { list ->
      val section =
          ItemListAdapter().apply {
            // The click callback is a function reference, so every HighlightItem calls back into
            // this fragment's onHighlightItemClicked.
            setItems(list
                         .map { HighlightItem(it, ::onHighlightItemClicked) })
          }
      sectionAdapter.addSection(0, section)
    }
  }

  /**
   * Handles highlight item clicks.
   * Prioritizes video playback if available, otherwise executes the action.
   * Logs analytics events for tracking.
   */
  private fun onHighlightItemClicked(item: Highlight) {
    // A null video and a blank one both fail the == true check and fall through to item.action;
    // for example, video = " " posts highlightItemClick, not a video click.
    if (item.video?.isNotBlank() == true) {
      AnalyticsRepository.instance.postEvent(
          HighlightAnalytics.instance.highlightVideoClick(item.id))
      CtaHandler.handleAction(
          item.video, requireContext(), findNavController())
    } else {
      AnalyticsRepository.instance.postEvent(
          HighlightAnalytics.instance.highlightItemClick(item.id))
      CtaHandler.handleAction(
          item.action, requireContext(), findNavController())
    }
  }

  /** Hides the notification preview card. */
  private fun hideNotificationPreview() {
    binding.contentLayout.visibility = View.GONE
  }

  /** Navigates to device monitor screen and logs analytics. */
  private fun openDeviceMonitor() {
    AnalyticsRepository.instance.postEvent(
        NavigationEvents.deviceMonitorTap("discovery_tab"))
    findNavController().navigateIfDifferent(
        R.id.action_discoveryFragment_to_deviceMonitorFragment)
  }

  /** Navigates to shop screen and logs analytics. */
  private fun openShop() {
    AnalyticsRepository.instance.postEvent(
        NavigationEvents.shopTap("discovery_tab"))
    findNavController().navigateIfDifferent(
        R.id.action_discoveryFragment_to_webviewFragment,
    )
  }

  /**
   * Navigates to subscriptions screen.
   * Directs to my subscriptions if logged in, otherwise to login with source tracking.
   */
  private fun openSubscriptions() {
    AnalyticsRepository.instance.postEvent(
        NavigationEvents.subscriptionsTabTap("discovery_tab"))
    // The LiveData value may be null before the session is known; comparing with == true treats
    // null like false and sends the user to login.
    if (sessionViewModel.sessionState.value == true) {
      findNavController().navigateIfDifferent(
          R.id.action_discoveryFragment_to_subscriptionsFragment)
    } else {
      // Only this path passes fromSubs = true; the welcome OPEN_LOGIN action navigates to the same
      // login action without arguments.
      findNavController().navigateIfDifferent(
          R.id.action_discoveryFragment_to_loginFragment,
          bundleOf("fromSubs" to true))
    }
  }

  /** Navigates to support screen and logs analytics. */
  private fun openSupport() {
    AnalyticsRepository.instance.postEvent(
        NavigationEvents.supportTap("discovery_tab"))
    findNavController().navigateIfDifferent(
        R.id.action_discoveryFragment_to_supportFragment)
  }

  /**
   * Routes welcome action to appropriate screen navigation.
   * Supports: starter tips, diagnostics, app recommendations, login, and support.
   */
  private fun handleWelcomeAction(action: WelcomeAction) {
    // Unlike the open* helpers, these branches post no analytics event, and any WelcomeAction not
    // listed does nothing.
    when (action) {
      WelcomeAction.OPEN_STARTER_TIPS -> {
        // Starter tips open the chat destination with isOnboarding set to false.
        findNavController().navigateIfDifferent(
            R.id.action_discoveryFragment_to_chatFragment,
            bundleOf("isOnboarding" to false))
      }
      WelcomeAction.OPEN_DIAGNOSTICS -> {
        findNavController().navigateIfDifferent(
            R.id.action_discoveryFragment_to_diagnosticsFragment)
      }
      WelcomeAction.OPEN_APP_RECOMMENDATIONS -> {
        findNavController().navigateIfDifferent(
            R.id.action_discoveryFragment_to_appRecommendationsFragment)
      }
      WelcomeAction.OPEN_SUPPORT -> {
        findNavController().navigateIfDifferent(
            R.id.action_discoveryFragment_to_supportFragment)
      }
      WelcomeAction.OPEN_LOGIN -> {
        findNavController().navigateIfDifferent(
            R.id.action_discoveryFragment_to_loginFragment)
      }
      else -> { /* No action */
      }
    }
  }

  /**
   * Configures the subscriptions banner visibility and content.
   * Checks if subscriptions are enabled via feature toggles and service
   * availability. Hides the banner if not available.
   */
  private fun setSubscriptionsBanner(
      serviceAvailability: ServiceAvailability) {
    // Beta builds always qualify; otherwise both the subscriptions_active remote flag and
    // serviceAvailability.mySubscriptions must be true.
    if (SupportApplication.isBeta() ||
        (Firebase.remoteConfig.getBoolean(
            "subscriptions_active") &&
            serviceAvailability.mySubscriptions)) {
      // This method runs on every block emission, so existing observers are removed first, leaving
      // one uiState subscription per view.
      subscriptionsViewModel.uiState.removeObservers(viewLifecycleOwner)
      subscriptionsViewModel.uiState.observe(viewLifecycleOwner) {
        // The banner only ever switches to visible here; a SUCCESS with at least one subscription,
        // or any other status, leaves its current visibility as it is.
        when (it.status) {
          Status.SUCCESS -> {
            val data = it.data
            // show the banner if there is no data or there are no
            // subscriptions
            if (data != null) {
              if (data.subscriptions.isEmpty()) {
                showSubscriptionsBanner()
              }
            } else {
              showSubscriptionsBanner()
            }
          }
          Status.FAILURE -> {
            showSubscriptionsBanner() // show if can't fetch
          }
          else -> {}
        }
      }
    } else {
      // spacer3 is hidden along with the banner so no empty gap remains; showSubscriptionsBanner
      // makes both visible again.
      binding.secondActionItem.root.visibility = View.GONE
      binding.spacer3.visibility = View.GONE
    }
  }

  /**
   * Configures the header banner visibility and content.
   * Sets up text for title, subtitle, and optional action button.
   * Hides the header if state is null, and the button if its text or action is missing.
   */
  private fun setHeader(wc: HeaderState?) {
    // Stays null only when wc is null, which is the case that hides the header below.
    var configuredHeader: HmdTopHeader? = null
    if (wc != null) {
      val header = binding.header

      header.apply {
        // titleRes is a format string and receives titleArg as its argument.
        title.text = getString(wc.titleRes, wc.titleArg)
        subtitle.text = getString(wc.subtitleRes)
        if (wc.buttonRes != null && wc.action != null) {
          button.text = getString(wc.buttonRes)
          button.setOnClickListener { handleWelcomeAction(wc.action) }
          button.visibility = View.VISIBLE
        } else {
          // Replaces any listener set by an earlier header state, so a hidden button keeps no
          // stale action.
          button.setOnClickListener {}
          button.visibility = View.GONE
        }
      }

      binding.header.visibility = View.VISIBLE
      if (SupportApplication.isBeta()) {
        header.setOnClickListener {
          welcomeViewModel.load()
        }
      }
      configuredHeader = header
    }
    if (configuredHeader == null) {
      binding.header.visibility = View.GONE
    }
  }

  /**
   * Displays a notification preview card with title, subtitle, and action
   * buttons. Provides options to close or open the notification. Logs
   * analytics events; closing marks the preview as seen.
   */
  private fun showNotificationPreview(notification: NotificationEntity) {
    binding.apply {
      subtitleText.text = notification.content.subtitle
      titleText.text = notification.content.title
      contentLayout.visibility = View.VISIBLE
      // Closing marks the notification seen in the view model before hiding the card; the open
      // button below does not call setPreviewToSeen.
      firstButton.setOnClickListener {
        AnalyticsRepository.instance.postEvent(
            NotificationAnalytics.instance.trackPreviewClose(
                notification.trackingId))
        notificationsViewModel.setPreviewToSeen(notification.id)
        hideNotificationPreview()
      }
      secondButton.setOnClickListener {
        AnalyticsRepository.instance.postEvent(
            NotificationAnalytics.instance.trackPreviewOpen(
                notification.trackingId))
        val args = bundleOf("notification_id" to notification.id)
        it.findNavController().navigateIfDifferent(
            R.id.action_discoveryFragment_to_notificationsFragment, args)
        hideNotificationPreview()
      }
    }
    // The show event is posted each time this method runs, which is on every non-null emission of
    // the preview LiveData.
    AnalyticsRepository.instance.postEvent(
        NotificationAnalytics.instance.trackPreviewShow(
            notification.trackingId))
  }

  /** Displays the subscriptions promotional banner with call-to-action button.
   */
  private fun showSubscriptionsBanner() {
    binding.secondActionItem.apply {
      icon.setImageResource(R.drawable.nokia_ic_10767_my_subscriptions_1024w)
      description.text = this@DiscoveryFragment.getString(
          R.string.subs_discovery_banner_subtitle)
      title.text = this@DiscoveryFragment.getString(
          R.string.subs_discovery_banner_title)
      button.apply {
        text = this@DiscoveryFragment.getString(
            R.string.subs_discovery_banner_cta)
        this.setOnClickListener {
          openSubscriptions()
        }
      }
      root.visibility = View.VISIBLE
      // spacer3 sits outside secondActionItem but is toggled with it, matching the hide branch in
      // setSubscriptionsBanner.
      binding.spacer3.visibility = View.VISIBLE
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Detaching the adapter means the fragment-held sectionAdapter no longer refers to the
    // destroyed RecyclerView.
    binding.recyclerView.adapter = null
    _binding = null
    // Reset so that the next view's block observer attaches the notification observers again,
    // since their viewLifecycleOwner subscriptions ended with this view.
    notificationsObserved = false
  }

  /**
   * Initializes view binding and sets up all UI components.
   */
  override fun onViewCreated(
      view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    _binding = SettingsListBinding.bind(view)

    // load() is called on every view creation, before headerState is observed, so a recreated view
    // requests header data again.
    welcomeViewModel.load()
    welcomeViewModel.headerState.observe(
        viewLifecycleOwner) { setHeader(it) }

    binding.recyclerView.apply {
      adapter = sectionAdapter
      layoutManager = LinearLayoutManager(context)
    }

    // Observing is skipped when the retained adapter already has items, for example after the view
    // is recreated.
    if (sectionAdapter.itemCount == 0) observeHighlights()

    // Every block emission reruns the whole setup; these cards are only made visible, never
    // hidden, apart from the subscriptions banner and the notification observers.
    blockViewModel.blockLiveData.observe(
        viewLifecycleOwner) { block ->
          if (SupportApplication.isBeta() ||
              (block.appRecommendations &&
                  Firebase.remoteConfig.getBoolean(
                          "app_recommendations_visible"))) {
            binding.fragmentContainer.visibility = View.VISIBLE
          }

          if (SupportApplication.isBeta() ||
              (Firebase.remoteConfig.getBoolean(
                  "device_monitor_visible"))) {
            binding.headerSection.root.visibility = View.VISIBLE
            binding.headerSection.actionButton.setOnClickListener {
              openDeviceMonitor()
            }
          }

          // Because && binds tighter than ||, this reads isBeta() || (block.shop &&
          // nokia_shop_visible), the same shape as the other checks.
          if (SupportApplication.isBeta() ||
              block.shop &&
                  Firebase.remoteConfig.getBoolean(
                          "nokia_shop_visible")) {
            binding.firstActionItem.apply {
              icon.setImageResource(
                  R.drawable.nokia_ic_10445_nokia_shop_1024w)
              description.text = this@DiscoveryFragment.getString(
                  R.string.shop_discovery_banner_subtitle)
              title.text = this@DiscoveryFragment.getString(
                  R.string.shop_discovery_banner_title)
              button.apply {
                text = this@DiscoveryFragment.getString(
                    R.string.shop_discovery_banner_cta)
                this.setOnClickListener { openShop() }
              }
              root.visibility = View.VISIBLE
            }
          }

          // The support footer has no gate and is shown for every block value.
          binding.footer.apply {
            subtitleText.text = getString(
                R.string.support_discovery_banner_subtitle)
            titleText.text =
                getString(R.string.support_discovery_banner_title)
            actionButton.apply {
              text = getString(R.string.support_discovery_banner_cta)
              setOnClickListener { openSupport() }
            }
            root.visibility = View.VISIBLE
          }

          if (SupportApplication.isBeta() ||
              (Firebase.remoteConfig.getBoolean(
                  "notifications_visible"))) {
            binding.titleBar.apply {
              image.setImageResource(
                  com.peldeto.support.R.drawable.nokia_ic_stat_notify_default)
              subtitleText.text = getString(R.string.notifications_title)
              titleText.text =
                  getString(R.string.notifications_description)
              actionButton.apply {
                text = getString(R.string.all_notifications)
                setOnClickListener {
                  AnalyticsRepository.instance.postEvent(
                      NavigationEvents.notificationsTap())
                  // navigates from the button's own view
                  findNavController().navigateIfDifferent(
                      R.id.action_discoveryFragment_to_notificationsFragment)
                }
              }
            }

            // The flag stops each later block emission from adding another pair of observers for
            // the same view.
            if (!notificationsObserved) {
              notificationsObserved = true
              notificationsViewModel.getNotifications().observe(
                  viewLifecycleOwner) {
                    // The value is treated as a count: any positive number shows the title bar and
                    // spacer1, while zero or less hides both.
                    if (it > 0) {
                      binding.spacer1.visibility = View.VISIBLE
                      binding.titleBar.root.visibility = View.VISIBLE
                    } else {
                      binding.spacer1.visibility = View.GONE
                      binding.titleBar.root.visibility = View.GONE
                    }
                  }
              notificationsViewModel.getPreviewNotifications().observe(
                  viewLifecycleOwner) { notificationToPreview ->
                    if (notificationToPreview != null) {
                      showNotificationPreview(notificationToPreview)
                    } else hideNotificationPreview()
                  }
            }
          }
          // Runs last and on every emission, whether or not notifications are enabled.
          setSubscriptionsBanner(block)
        }
  }
}
