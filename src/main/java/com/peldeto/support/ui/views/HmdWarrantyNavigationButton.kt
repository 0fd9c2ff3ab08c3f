/*
 * A clickable row showing a warranty title, icon and a subtitle filled with this device's warranty
 * state. The view is its own LifecycleOwner: attaching moves it to RESUMED and detaching to
 * DESTROYED, so the LiveData observer added at construction only delivers while attached and is
 * removed on detach. Outside the layout preview, updateSubTitle picks an identifier and network
 * country, asks WarrantyViewModel for the status, and showWarranty turns the warranty dates into
 * text through WarrantyHelper. The subtitle is looked up once, at construction only.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import ui.binding.BarrierItemBinding
import com.peldeto.support.R
import com.peldeto.support.StyleableIds
import com.peldeto.support.features.warranty.model.GemsResponse
import com.peldeto.support.features.warranty.model.Warranty
import com.peldeto.support.features.warranty.model.WarrantyStatus
import com.peldeto.support.features.warranty.viewmodel.WarrantyViewModel
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.LocaleHelper
import com.peldeto.support.utils.NetworkDialogs
import com.peldeto.support.utils.Status
import com.peldeto.support.utils.WarrantyHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.OffsetDateTime
import consent.ConsentStore

class HmdWarrantyNavigationButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent, LifecycleOwner {

    /**
     * The registry starts out INITIALIZED, so the observer added from init gets no values until
     * the view is attached.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Koin's inject is lazy, so these are resolved on first use, which happens only outside the
     * layout preview.
     */
    private val warrantyHelper by inject<WarrantyHelper>()
    private val warrantyViewModel by inject<WarrantyViewModel>()
    private val binding = BarrierItemBinding.inflate(LayoutInflater.from(context), this)

    val icon: AppCompatImageView get() = binding.icon
    val title: TextView get() = binding.title
    private val subTitle: TextView get() = binding.subTitle

    init {
        val padding1 = resources.getDimensionPixelSize(R.dimen.hmd_parent_margin)
        val padding2 = resources.getDimensionPixelSize(R.dimen.hmd_nav_button_vertical_padding)
        setPadding(padding1, padding2, padding1, padding2)

        // resolveAttribute with resolveRefs true puts the ripple drawable's id in resourceId,
        // which is then used as the pressed foreground.
        val outValue = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless, outValue, true
        )

        foreground = ContextCompat.getDrawable(context, outValue.resourceId)
        isFocusable = true

        context.theme.obtainStyledAttributes(attrs, StyleableIds.HmdWarrantyNavigationButton, 0, 0).apply {
            try {
                title.text = getString(2)
                subTitle.text = getString(1)
                icon.setImageDrawable(getDrawable(0))
            } finally {
                recycle()
            }
        }

        // In the layout preview the device lookups, network check and injected view model are not
        // touched.
        if (!isInEditMode) {
            updateSubTitle()
        }
    }

    private fun updateSubTitle() {
        context?.let { context ->
            val imei = ImeiHelper.getImei(context)
            val psn = ImeiHelper.getPsn(context)
            val country = LocaleHelper.getNetworkCountryCode(context)
            val consentStore = ConsentStore(context)

            // The first matching case wins: hidden by consent, then no network, then no country,
            // and only then an identifier. IMEI is preferred and PSN is used only when IMEI is
            // null; the missing one is sent as an empty string, so IMEI null and PSN "X" gives
            // observeWarrantyStatus("", "X", country).
            when {
                consentStore.shouldHideWarranty() -> subTitle.isVisible = false
                !NetworkDialogs.isNetworkConnected(context) -> subTitle.setText(R.string.warranty_not_available)
                country == null -> subTitle.setText(R.string.warranty_not_available)
                imei == null && psn != null -> observeWarrantyStatus("", psn, country)
                imei != null -> observeWarrantyStatus(imei, "", country)

                else -> subTitle.setText(R.string.warranty_not_available)
            }
        }
    }

    private fun observeWarrantyStatus(imei: String, psn: String, country: String) {
        // This view is the owner, so updates stop once it is detached and its state becomes
        // DESTROYED.
        warrantyViewModel.getWarrantyStatus(imei, psn, country)
            .observe(this, Observer {
                // Any status other than success or failure leaves the subtitle as it is, which is
                // at first the text from the XML attribute.
                when (it.status) {
                    Status.SUCCESS -> {
                        (it.data as GemsResponse).let { gemsResponse ->
                            when (gemsResponse.warranty.status) {
                                WarrantyStatus.AVAILABLE -> showWarranty(gemsResponse.warranty)
                                WarrantyStatus.EXPIRED -> subTitle.setText(R.string.warranty_expired)
                                WarrantyStatus.NOT_AVAILABLE -> subTitle.setText(R.string.warranty_not_available)
                                else -> {}
                            }
                        }
                    }

                    Status.FAILURE -> subTitle.setText(R.string.warranty_not_available)
                    else -> {}
                }
            })
    }

    private fun showWarranty(warranty: Warranty) {
        val startDate = warranty.startDate
        val endDate = warranty.endDate
        val currentDate = OffsetDateTime.now()
        // The helper returns a status code with a date string: 1 shows the available-till text, 2
        // the expired-on text, and any other code shows not available.
        val (status, relativeDate) = warrantyHelper.getWarrantyStatus(
            startDate, endDate, currentDate
        )
        when (status) {
            1 -> subTitle.text =
                subTitle.context.getString(
                    R.string.warranty_available_till, relativeDate
                )
            2 -> subTitle.text =
                subTitle.context.getString(
                    R.string.warranty_expired_on, relativeDate
                )
            else -> subTitle.setText(R.string.warranty_not_available)
        }
    }

    override fun getLifecycle(): Lifecycle =
        lifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Moving to RESUMED lets the observer added in init start receiving warranty results.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // DESTROYED removes the observer, and nothing here looks the status up again after a later
        // re-attach.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

}
