/*
 * Shows the user's subscriptions and sends every purchase or account action to an SSO redirect
 * dialog. onViewCreated wires the click handlers, leaves the screen when the session state turns
 * false, and observes the view model's uiState. Loading shows a progress dialog. Success with at
 * least one subscription fills the second pane with charge info, payment method, points views, the
 * list and a carousel. Failure or an empty list switches to the first pane and asks the view model
 * for banner content, which a separate observer writes into that pane. Destination URLs are built
 * from a locale code and the beta flag.
 */
package com.peldeto.support.features.subscriptions.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentSubscriptionsBinding
import com.peldeto.support.features.appcontent.network.ContentfulService
import com.peldeto.support.features.carousel.ui.CarouselFragment
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.features.subscriptions.model.PaymentMethod
import com.peldeto.support.features.subscriptions.model.SubscriptionUi
import com.peldeto.support.features.subscriptions.model.SubscriptionsUiState
import com.peldeto.support.features.subscriptions.viewmodel.SubscriptionsViewModel
import com.peldeto.support.ui.ScreenInfoProvider
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.DateFormatter
import com.peldeto.support.utils.Status
import dialogs.dismissProgressDialog
import dialogs.observeOnce
import dialogs.showProgressDialog
import dialogs.showSsoRedirectDialog
import subscription.ui.SubscriptionAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.os.Bundle
import android.view.View
import java.util.Locale

/**
 * Subscriptions screen.
 *
 * Two display modes:
 *  - Empty state  → shows promotional banner + "Subscribe" CTA
 *  - With sub(s)  → shows payment method card + subscription list
 */
class SubscriptionsFragment : Fragment(R.layout.fragment_subscriptions),
    ScreenInfoProvider,
    SubscriptionAdapter.SubscriptionActionListener {

    private val binding by viewBinding(FragmentSubscriptionsBinding::bind)
    /**
     * The adapter is created with the fragment, not with its view, so it outlives a view
     * recreation and is attached again to the new RecyclerView in onViewCreated.
     */
    private val adapter = SubscriptionAdapter()
    private val viewModel by viewModel<SubscriptionsViewModel>()
    /**
     * Resolved through Koin like the subscriptions view model; here only its sessionState is read.
     */
    private val loginViewModel by viewModel<SessionViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is bound to viewLifecycleOwner; a false value pops this screen off the
        // navigation back stack, while true does nothing.
        loginViewModel.sessionState.observe(viewLifecycleOwner) { isLoggedIn ->
            if (!isLoggedIn) {
                findNavController().popBackStack()
            }
        }

        // Payment method card — open the payment methods page
        binding.secondPane.paymentMethodView.setOnClickListener {
            this.showSsoRedirectDialog(getManagePaymentMethodsUrl())
        }

        // Subscribe button above subscription list
        binding.secondPane.subscribeButton.setOnClickListener {
            this.showSsoRedirectDialog(getSubscribeUrl())
        }

        // The fragment itself receives row callbacks, which end in onPrimaryAction or
        // onSecondaryAction.
        adapter.setListener(this)

        with(binding.secondPane) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // This tells RecyclerView that changes to its items will not change its own size.
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = adapter
        }

        // Each emission carries a status plus optional data; only SUCCESS reads the data, and both
        // SUCCESS and FAILURE dismiss the progress dialog shown for LOADING.
        viewModel.uiState.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.LOADING -> this.showProgressDialog()
                Status.SUCCESS -> {
                    this.dismissProgressDialog()
                    val state = result.data
                    // Null data is treated the same as an empty subscription list, so both lead to
                    // the empty state.
                    if (state != null && state.subscriptions.isNotEmpty()) {
                        binding.firstPane.root.visibility = View.GONE
                        binding.secondPane.root.visibility = View.VISIBLE
                        // The charge card, payment card and points views are rebound from the same
                        // state before the list receives it.
                        bindChargeInfo(state)
                        bindPaymentMethod(state)
                        bindSeedsOfTomorrow(state)
                        adapter.setSubscriptions(state.subscriptions)
                        // This runs on every successful emission; the tag check inside
                        // addCarouselFragment keeps it to a single carousel.
                        addCarouselFragment()
                    } else {
                        showEmptyState()
                    }
                }
                Status.FAILURE -> {
                    this.dismissProgressDialog()
                    showEmptyState()
                }
            }
        }

        binding.firstPane.ctaButton.setOnClickListener {
            this.showSsoRedirectDialog(getSubscribeUrl())
        }

        // Observe banner data for CMS-driven content
        viewModel.getBannerLiveData().observeOnce(viewLifecycleOwner) { banner ->
            if (banner != null) {
                with(binding.firstPane) {
                    cardView.setCardBackgroundColor(banner.backgroundColor)
                    titleText.text = banner.heading
                    // A missing subtitle becomes an empty string, and a missing CTA label falls
                    // back to the subscribe_cta resource.
                    subtitleText.text = banner.subtitle.orEmpty()
                    ctaButton.text = banner.ctaLabel ?: getString(R.string.subscribe_cta)
                    // Load image from Contentful URL
                    val imageUrl = ContentfulService.appendImageParams(banner.imageUrl)
                    icon.load(imageUrl)
                }
            }
        }

    }

    private fun showEmptyState() {
        // Every switch to the empty state asks the view model for banner content again; the result
        // reaches the banner observer set up in onViewCreated.
        viewModel.loadEmptySubscriptionsBanner()

        binding.firstPane.root.visibility = View.VISIBLE
        binding.secondPane.root.visibility = View.GONE

    }

    // ── Charge info card ────────────────────────────────────────────────────
    // Shows the next payment amount and the next billing date
    private fun bindChargeInfo(uiState: SubscriptionsUiState) {
        // When hmdChargeData is null, the charge card is hidden and the function returns early
        // through the run block.
        val chargeData = uiState.hmdChargeData ?: run {
            binding.secondPane.chargeInfo.visibility = View.GONE
            return
        }

        // Both the amount and the date must be present; if either is null, the card is hidden
        // rather than shown half filled. The title is the label and the formatted amount joined by
        // one space.
        if (chargeData.nextPaymentFormatted != null && chargeData.nextBillingDate != null) {
            binding.secondPane.chargeInfo.title.text = String.format(
                "%s %s",
                getString(R.string.next_payment_label),
                chargeData.nextPaymentFormatted
            )
            binding.secondPane.chargeInfo.subTitle.text = getString(
                R.string.next_payment_subtitle,
                DateFormatter.formatDate(chargeData.nextBillingDate)
            )
        } else {
            binding.secondPane.chargeInfo.visibility = View.GONE
        }
    }

    // ── Payment method card ──────────────────────────────────────────────────
    private fun bindPaymentMethod(uiState: SubscriptionsUiState) {
        // Inside run, name, lastFour and type come from the PaymentMethod, while getString still
        // resolves on the fragment; this is passed on as the PaymentMethod.
        uiState.paymentMethod.run {
            binding.secondPane.paymentMethodView.subTitle.text =
                getString(R.string.payment_method_summary, name, lastFour)
            // Card schemes get an icon by brand, and other known types get a fixed drawable. Any
            // other type gets resource id 0, which leaves the icon with no image.
            when (type) {
                "scheme" -> setPaymentBrandIcon(this)
                "paypal" -> binding.secondPane.paymentMethodView.icon.setImageResource(R.drawable.ic_paypal)
                "klarna" -> binding.secondPane.paymentMethodView.icon.setImageResource(R.drawable.ic_klarna)
                "googlepay" -> binding.secondPane.paymentMethodView.icon.setImageResource(R.drawable.ic_googlepay)
                else -> binding.secondPane.paymentMethodView.icon.setImageResource(0)
            }
        }
    }

    private fun setPaymentBrandIcon(paymentMethod: PaymentMethod) {
        // The tint is cleared so the brand drawable is drawn in its own colours.
        binding.secondPane.paymentMethodView.icon.imageTintList = null

        // Brands outside the listed keys fall to resource id 0, the same as an unknown payment
        // type.
        when (paymentMethod.brand) {
            "directdebit" -> binding.secondPane.paymentMethodView.icon.setImageResource(R.drawable.ic_directdebit_style)
            "americanexpress" -> binding.secondPane.paymentMethodView.icon.setImageResource(R.drawable.ic_americanexpress_style)
            "mc" -> binding.secondPane.paymentMethodView.icon.setImageResource(R.drawable.ic_mc_style)
            "visa" -> binding.secondPane.paymentMethodView.icon.setImageResource(R.drawable.ic_visa_style)
            "discover" -> binding.secondPane.paymentMethodView.icon.setImageResource(R.drawable.ic_discover_style)
            "maestro" -> binding.secondPane.paymentMethodView.icon.setImageResource(R.drawable.ic_maestro_style)
            else -> binding.secondPane.paymentMethodView.icon.setImageResource(0)
        }
    }

    // ── Seeds of Tomorrow ────────────────────────────────────────────────────
    private fun bindSeedsOfTomorrow(uiState: SubscriptionsUiState) {
        // Availability selects the colour codes passed to both views; when not available, both
        // points labels also switch to the next_points text.
        if (uiState.seedsOfTomorrowAvailable) {
            binding.secondPane.seedsOfTomorrow1.setViewColor(0)
            binding.secondPane.seedsOfTomorrow2.setViewColor(1)
        } else {
            binding.secondPane.seedsOfTomorrow1.setViewColor(2)
            binding.secondPane.seedsOfTomorrow1.points.setText(R.string.next_points)
            binding.secondPane.seedsOfTomorrow2.setViewColor(2)
            binding.secondPane.seedsOfTomorrow2.points.setText(R.string.next_points)
        }
    }

    // ── Adapter callbacks ────────────────────────────────────────────────────
    override fun onPrimaryAction(subscription: SubscriptionUi) {
        this.showSsoRedirectDialog(
            getSubscriptionDetailUrl(subscription.subscriptionNumber)
        )
    }

    /**
     * Both row actions open the same subscription detail page.
     */
    override fun onSecondaryAction(subscription: SubscriptionUi) {
        onPrimaryAction(subscription)
    }

    // ── Carousel ─────────────────────────────────────────────────────────────
    private fun addCarouselFragment() {
        // The tag lookup stops a second carousel being added on later emissions or after the child
        // fragment manager restores one. commitNow applies the add at once, so the next lookup
        // already finds it.
        if (childFragmentManager.findFragmentByTag(SUB_TAB_SLIDERS) == null) {
            binding.secondPane.carouselContainer.visibility = View.VISIBLE
            childFragmentManager.beginTransaction()
                .add(
                    R.id.carouselContainer,
                    CarouselFragment().apply {
                        arguments = bundleOf(ARG_IS_SUBSCRIPTION_SLIDER to true)
                    },
                    SUB_TAB_SLIDERS
                ).commitNow()
        }
    }

    // ── URL helpers ──────────────────────────────────────────────────────────
    private fun getLocaleCode(): String {
        // The language or the country alone is enough for the German code. For example, de-AT and
        // en-DE both give "de_de", while fr-FR gives "en_gb".
        val locale = Locale.getDefault()
        return when {
            locale.language == Locale.GERMANY.language ||
                    locale.country == Locale.GERMANY.country -> "de_de"
            else -> "en_gb"
        }
    }

    private fun getSubscribeUrl(): String {
        val locale = getLocaleCode()
        // The beta flag chooses the staging host over the production host; the path is the same
        // for both.
        return if (com.peldeto.support.SupportApplication.isBeta()) {
            "https://staging.shop.example/phones/$locale/subscribe"
        } else {
            "https://shop.example/phones/$locale/subscribe"
        }
    }

    private fun getManagePaymentMethodsUrl(): String {
        val locale = getLocaleCode()
        // Same host choice as getSubscribeUrl, with the locale code placed in the account
        // payment-methods path.
        return if (com.peldeto.support.SupportApplication.isBeta()) {
            "https://staging.shop.example/phones/$locale/account/payment-methods"
        } else {
            "https://shop.example/phones/$locale/account/payment-methods"
        }
    }

    /**
     * The subscription number becomes the last path segment and is inserted without any encoding.
     */
    private fun getSubscriptionDetailUrl(subscriptionNumber: String): String {
        val locale = getLocaleCode()
        return if (com.peldeto.support.SupportApplication.isBeta()) {
            "https://staging.shop.example/phones/$locale/account/subscription/$subscriptionNumber"
        } else {
            "https://shop.example/phones/$locale/account/subscription/$subscriptionNumber"
        }
    }

    /**
     * SUB_TAB_SLIDERS is the tag used both to add and to find the carousel;
     * ARG_IS_SUBSCRIPTION_SLIDER is the key under which true is put in the carousel's arguments.
     */
    companion object {
        private const val SUB_TAB_SLIDERS = "subscription_sliders"
        private const val ARG_IS_SUBSCRIPTION_SLIDER = "isSubscriptionSlider"
    }

}
