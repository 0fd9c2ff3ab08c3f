/*
 * Shows subscriptions in a RecyclerView, one row per item, each bound to a navigation item layout.
 * setSubscriptions replaces the whole list and rebinds every row. bindItem then fills in the
 * owner, title, device image, remaining data and status, and routes the two buttons' taps to the
 * listener set by setListener. Each bind step sets both content and visibility on every path,
 * because recycled rows would otherwise keep views from an earlier subscription.
 */
package subscription.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.peldeto.support.R
import com.peldeto.support.features.subscriptions.model.HmdChargeData
import com.peldeto.support.features.subscriptions.model.HmdMobileCurrentStatus
import com.peldeto.support.features.subscriptions.model.SubscriptionUi
import ui.binding.NavigationItemBinding
import java.util.Locale

class SubscriptionAdapter :
    RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder>() {
    /**
     * Receives taps on a row: the primary action comes from the right layout and the secondary
     * action from the third button.
     */
    interface SubscriptionActionListener {
        fun onPrimaryAction(subscription: SubscriptionUi)
        fun onSecondaryAction(subscription: SubscriptionUi)
    }

    /**
     * Null until setListener is called, so taps before that are dropped.
     */
    private var listener: SubscriptionActionListener? = null
    private val items = mutableListOf<SubscriptionUi>()

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until this is called again.
     */
    fun setSubscriptions(list: List<SubscriptionUi>) {
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(listener: SubscriptionActionListener) {
        this.listener = listener
    }

    inner class SubscriptionViewHolder(val binding: NavigationItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        return SubscriptionViewHolder(
            NavigationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount() = items.size

    private fun bindItem(holder: SubscriptionViewHolder, position: Int) {
        val subscription = items[position]
        val binding = holder.binding
        binding.subtitleText.text = holder.itemView.context.getString(R.string.support_subscriptions_owners_name, subscription.ownerName)
        binding.titleText.text = subscription.subtitle
        binding.rightLayout.setOnClickListener {
            onPrimaryClick(
                subscription,
                it
            )
        }
        binding.thirdNavButton.setOnClickListener { onSecondaryClick(subscription, it) }

        bindImage(binding, subscription.imageUrl)
        bindDataUsage(binding, subscription.hmdMobileCurrentStatus)
        bindStatus(binding, subscription)
    }

    private fun bindStatus(binding: NavigationItemBinding, subscription: SubscriptionUi) {
        if (subscription.status != null) {
            with(binding) {
                secondNavButton.visibility = View.VISIBLE
                // Matching ignores case through Locale.ROOT, so "ACTIVE" or "Pending Activation"
                // pick their fixed strings, while any other status is shown as received.
                when (subscription.status!!.lowercase(Locale.ROOT)) {
                    "active" -> {
                        secondNavButton.title.setText(R.string.support_subscription_status_active)
                        // Only an active subscription may show a billing subtitle; every other
                        // branch hides it so that a recycled row loses a date it showed earlier.
                        bindBilling(binding, subscription.hmdChargeData)
                    }
                    "expired" -> {
                        secondNavButton.title.setText(R.string.support_subscription_status_expired)
                        secondNavButton.subTitle.visibility = View.GONE
                    }
                    "cancelled" -> {
                        secondNavButton.title.setText(R.string.support_subscription_status_cancelled)
                        secondNavButton.subTitle.visibility = View.GONE
                    }
                    "pending activation" -> {
                        secondNavButton.title.setText(R.string.support_subscription_status_pending)
                        secondNavButton.subTitle.visibility = View.GONE
                    }
                    else -> {
                        secondNavButton.title.text = subscription.status
                        secondNavButton.subTitle.visibility = View.GONE
                    }
                }
            }
        } else {
            binding.secondNavButton.visibility = View.GONE
        }
    }

    private fun bindBilling(binding: NavigationItemBinding, data: HmdChargeData?) {
        // The subtitle needs both a next billing date and a formatted payment, and is hidden if
        // either is missing; only the formatted value goes into the text.
        if (data?.nextBillingDate != null && data.nextPaymentFormatted != null) {
            binding.secondNavButton.subTitle.visibility = View.VISIBLE
            binding.secondNavButton.subTitle.text = binding.secondNavButton.subTitle.context.getString(R.string.support_next_billing_date, data.nextPaymentFormatted)
        } else {
            binding.secondNavButton.subTitle.visibility = View.GONE
        }
    }

    private fun bindDataUsage(binding: NavigationItemBinding, status: HmdMobileCurrentStatus?) {
        if (status?.dataCurrent != null && status.dataMax != null) {
            with(binding.firstNavButton) {
                title.text = context.getString(R.string.support_data_usage_title)
                // Shows the remaining data with two decimals: a max of 10.0 and a current of 3.5
                // give 6.50, using the decimal separator of the default locale.
                subTitle.text = context.getString(R.string.support_data_usage_subtitle, String.format("%.2f", status.dataMax!! - status.dataCurrent!!))
                visibility = View.VISIBLE
            }
        } else {
            binding.firstNavButton.visibility = View.GONE
        }
    }

    private fun bindImage(binding: NavigationItemBinding, imageUrl: String?) {
        val url = imageUrl.orEmpty()
        if (url.isNotEmpty()) {
            // Requests a progressive 500 by 500 image by appending these query parameters to the
            // stored URL; the placeholder shows while it loads.
            val formattedUrl = "${url}?fl=progressive&w=500&h=500"
            binding.deviceImage.load(formattedUrl) {
                placeholder(R.drawable.support_placeholder_image)
            }
        } else {
            // A null or empty URL shows the placeholder directly instead of loading anything.
            binding.deviceImage.setImageResource(R.drawable.support_placeholder_image)
        }
    }

    private fun onPrimaryClick(subscription: SubscriptionUi, view: View) {
        listener?.onPrimaryAction(subscription)
    }

    private fun onSecondaryClick(subscription: SubscriptionUi, view: View) {
        listener?.onSecondaryAction(subscription)
    }
}
