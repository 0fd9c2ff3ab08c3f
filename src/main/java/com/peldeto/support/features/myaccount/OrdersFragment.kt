/*
 * Shows the user's recent orders from the view model's live data. A loading state shows a progress
 * dialog. A non-empty result fills the adapter and reveals the continue button. A null or empty
 * result loads a banner for the empty state. A failure shows a snackbar and leaves the screen.
 * Tapping an order, the banner button or the continue button opens an SSO redirect dialog with a
 * URL picked by build type. The progress dialog is dismissed on each outcome before content is
 * shown or the screen is popped.
 */
package com.peldeto.support.features.myaccount

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.databinding.FragmentOrdersBinding
import com.peldeto.support.features.appcontent.network.ContentfulService
import com.peldeto.support.features.myaccount.viewmodel.OrdersViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Status
import dialogs.dismissProgressDialog
import dialogs.observeOnce
import dialogs.showProgressDialog
import dialogs.showSsoRedirectDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import snackbar.SnackbarBuilder

class OrdersFragment : ToolbarFragment(R.layout.fragment_orders) {

    private val binding by viewBinding(FragmentOrdersBinding::bind)
    private val viewModel by viewModel<OrdersViewModel>()

    /**
     * Every item opens the same order-history address, picked by build type in the same way as
     * openShopPage.
     */
    private val ordersAdapter = RecentOrdersAdapter { recentOrder ->
        val url = if (SupportApplication.isBeta())
            "https://staging.shop.example/phones/en_gb/account/order-history"
        else Firebase.remoteConfig.getString("nokia_shop_order_history_url")!!
        showSsoRedirectDialog(url)
    }

    /**
     * The signature matches View.OnClickListener, so onViewCreated can pass this as a function
     * reference; the view itself is ignored.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onShopClick(view: View) {
        openShopPage()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onShopFooterClick(view: View) {
        openShopPage()
    }

    /**
     * Beta builds use a fixed staging address; other builds read the address from Firebase Remote
     * Config.
     */
    private fun openShopPage() {
        val url = if (SupportApplication.isBeta())
            "https://staging.shop.example/phones/en_gb/smartphones"
        else Firebase.remoteConfig.getString("nokia_shop_url")!!
        showSsoRedirectDialog(url)
    }

    /**
     * This is reached only from a successful result with no orders, so the progress dialog stays
     * up until the banner answer arrives.
     */
    private fun showEmptyState() {
        viewModel.loadEmptyOrderBanner()
        viewModel.getEmptyOrderBanner().observeOnce(viewLifecycleOwner) { banner ->
            if (banner != null) {
                with(binding) {
                    topHeader.subtitle.text = getString(R.string.empty_orders_title)
                    listItemBinding.root.setCardBackgroundColor(banner.backgroundColor)
                    listItemBinding.heading.text = banner.heading
                    // The label falls back to a generic string when the banner has none.
                    listItemBinding.ctaButton.text = banner.ctaLabel ?: getString(R.string.empty_announcements_cta)

                    listItemBinding.imageView.load(ContentfulService.appendImageParams(banner.imageUrl))

                    // The card becomes visible only after every field has been filled.
                    listItemBinding.root.visibility = View.VISIBLE
                }
                dismissProgressDialog()
            } else {
                showErrorAndGoBack()
            }
        }
    }

    /**
     * The dialog is dismissed before popping so it does not outlive the screen. The snackbar
     * attaches to the activity's content view so it stays visible after the fragment leaves. Its
     * duration is 5 * 1000 = 5000 ms.
     */
    private fun showErrorAndGoBack() {
        dismissProgressDialog()
        SnackbarBuilder.make(
            requireActivity().findViewById(android.R.id.content),
            getString(R.string.error_generic), duration = 5 * 1000
        ).show()
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = ordersAdapter
        }

        // Observing with viewLifecycleOwner ties the observer to the view, not the fragment, so a
        // recreated view does not get duplicate callbacks.
        viewModel.getRecentOrders().observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.LOADING -> showProgressDialog()
                Status.SUCCESS -> {
                    val data = result.data
                    if (!data.isNullOrEmpty()) {
                        dismissProgressDialog()
                        ordersAdapter.setItems(data)
                        // The continue button appears only when there is at least one order.
                        binding.continueButton.visibility = View.VISIBLE
                    } else {
                        showEmptyState()
                    }
                }
                Status.FAILURE -> showErrorAndGoBack()
                else -> {}
            }
        }

        // Both buttons lead to the shop page: the banner's button in the empty state and the
        // footer button under the list.
        binding.listItemBinding.ctaButton.setOnClickListener(::onShopClick)
        binding.continueButton.setOnClickListener(::onShopFooterClick)
    }
}
