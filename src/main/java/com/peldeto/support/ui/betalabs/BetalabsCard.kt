/*
 * Shows a Beta labs card that reveals the status rows matching the device's beta state and starts
 * the matching dialog or screen when a row is tapped. The constructor inflates the layout, finds
 * the five rows, gives each a click listener holding this card, and hides the card. bind() must
 * come before any row tap, because the permission path reads the late-initialised activity. It
 * then sends helper status updates and login changes to subscribers on the main thread, fills in
 * the not-available row and calls refresh on the helper. Both subscriptions go into the caller's
 * CompositeSubscription.
 */
package com.peldeto.support.ui.betalabs

import android.app.Activity
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.common.dialogs.BetaDialogs
import com.peldeto.support.common.dialogs.BetaOtaDialog
import com.peldeto.support.common.dialogs.BetaRegistrationDialog
import com.peldeto.support.common.dialogs.DialogFactory
import com.peldeto.support.ui.login.LoginActivity
import com.peldeto.support.utils.Analytics
import com.peldeto.support.utils.Analytics.AnalyticsCategory
import com.peldeto.support.utils.Analytics.AnalyticsEvent
import com.peldeto.support.utils.BetalabsHelper
import com.peldeto.support.utils.DeviceInfo

import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class BetalabsCard @JvmOverloads constructor(context: Context, attributes: AttributeSet)
    : FrameLayout(context, attributes) {

    private val registerView: View
    private val rollbackView: View
    private val installOtaView: View
    private val updatePendingView: View
    private val notAvailableView: View
    private lateinit var activity: Activity

    private val buttonVisible: Boolean = FirebaseRemoteConfig.getInstance()?.getBoolean("betalabs_button_visible") ?: true

    /**
     * Visibility flags for the five status rows; any row not passed in stays GONE.
     */
    private data class BetaViewVisibilities(
            val register: Int = View.GONE,
            val rollback: Int = View.GONE,
            val installOTA: Int = View.GONE,
            val updatePending: Int = View.GONE,
            val notAvailable: Int = View.GONE
    ) {
        /**
         * Compute the card visibility based on the individual states of the views in this instance.
         *
         * If no visibility is VISIBLE, then return GONE.  Otherwise the card is only visible when
         * Beta labs is enabled remotely or [SupportApplication.isDebugBuild] holds.
         *
         * @param isBetaEnabled is Beta labs enabled remotely.
         */
        fun computeVisibility(isBetaEnabled: Boolean): Int {
            // For example, if only rollback is VISIBLE, isBetaEnabled is false and the build is
            // not a debug build, the first branch fails and the else branch returns GONE; with all
            // five GONE the card is GONE whatever the flag.
            when {
                // if no status item is visible, make not visible
                setOf(register, rollback, installOTA, updatePending, notAvailable).none { it == View.VISIBLE } -> {
                    return View.GONE
                }

                // otherwise, display card only when enabled
                else -> {
                    return if (isBetaEnabled || SupportApplication.isDebugBuild()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }
    }

    init {
        // inflate attaches the layout under this view, so it must run before the findViewById
        // calls below or they would find nothing.
        inflate(context, R.layout.betalabs_card, this)

        registerView = findViewById(R.id.betalabs_status_register)
        rollbackView = findViewById(R.id.betalabs_status_rollback)
        installOtaView = findViewById(R.id.betalabs_status_install_ota)
        updatePendingView = findViewById(R.id.betalabs_update_pending)
        notAvailableView = findViewById(R.id.betalabs_not_available)

        // Each listener gets this card rather than a lambda, so the row actions are reached
        // through the card instance.
        registerView.setOnClickListener(RegisterClickListener(this))
        rollbackView.setOnClickListener(RollbackClickListener(this))
        installOtaView.setOnClickListener(InstallOtaClickListener(this))
        updatePendingView.setOnClickListener(UpdatePendingClickListener(this))
        notAvailableView.setOnClickListener(NotAvailableClickListener(this))
        // The card stays hidden until a status update sets its visibility.
        visibility = View.GONE
    }

    /**
     * Bind the view to a provided betalabs helper.
     *
     * @param activity used to show the permission dialog.
     * @param betalabsHelper a betalabs helper that can retrieve the current beta labs status.
     * @param subscriptions receives the subscription to the helper's status updates.
     */
    fun bind(activity: Activity, betalabsHelper: BetalabsHelper, subscriptions: CompositeSubscription) {
        // Kept for handleCheck, whose permission dialog needs an Activity rather than the view's
        // context.
        this.activity = activity
        // Views are changed in the subscriber, so mapped status updates are delivered on the main
        // thread.
        subscriptions.add(betalabsHelper.statusUpdates()
                .map(RxMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HelperSubscriber(this)))

        // Sets the not-available row's text for the current permission and login state before any
        // update arrives.
        updateStatusViews()

        // Login changes go through the main thread to StatusSubscriber, which is given this card.
        subscriptions.add(SupportApplication.accountManager()
                .loginChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StatusSubscriber(this)))
        // Called last, after both subscriptions are registered.
        betalabsHelper.refresh(context)
    }

    private fun openSystemUpdateSettings() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the view's context may not be an Activity
        // context.
        context.startActivity(Intent("android.settings.SYSTEM_UPDATE_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun requestOta() {
        // The event is logged when the dialog opens, so it is counted even if the user then skips.
        Analytics.logEvent(AnalyticsEvent.BetalabsRequestOTA, AnalyticsCategory.Betalabs)
        BetaOtaDialog.create(context, OtaRequestCallback(this),
                R.string.beta_labs_title,
                R.string.beta_labs_explain_request_ota,
                R.string.beta_labs_accept_ota_terms,
                R.string.beta_labs_request_install,
                R.string.beta_labs_skip,
                R.string.beta_labs_ota_requesting,
                "Beta labs OTA request")
                .show()

    }

    /**
     * Checks run in the same order as updateStatusViews: first the IMEI permission, then login,
     * then the no-beta message. A tap therefore does what the row's current text describes.
     */
    private fun handleCheck() {
        if (!DeviceInfo.canReadImei(context)) {
            DialogFactory.permissionDialog(activity, DialogFactory.phonePermissions(), R.string.beta_labs_imei_rationale, false)?.show()
        } else if (!SupportApplication.accountManager().isLoggedIn()) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        } else {
            BetaDialogs.messageDialog(
                    context.getString(R.string.beta_labs_no_beta_dialog_title),
                    context.getString(R.string.beta_labs_no_beta_dialog_body),
                    context).show()
        }
    }

    private fun registerBeta() {
        Analytics.logEvent(AnalyticsEvent.BetalabsRegister, AnalyticsCategory.Betalabs)

        // The terms URL comes from remote config on each tap, so a fetched value applies without
        // rebuilding the card.
        val registerCallback = RegisterCallback(SupportApplication.betalabsApi())
        val tosUrl = FirebaseRemoteConfig.getInstance().getString("beta_labs_terms_url")

        BetaRegistrationDialog.create(context, registerCallback,
                R.string.beta_labs_subtitle_register,
                R.string.beta_labs_disclaimer,
                R.string.beta_labs_user_agreement,
                R.string.beta_labs_register,
                R.string.beta_labs_skip,
                R.string.beta_labs_ota_registering,
                tosUrl,
                "Subscription to beta labs")
                .show()
    }

    /**
     * Same dialog as requestOta, with rollback texts and RollbackCallback in place of the OTA
     * request.
     */
    private fun requestRollback() {
        Analytics.logEvent(AnalyticsEvent.BetalabsRollback, AnalyticsCategory.Betalabs)

        BetaOtaDialog.create(context, RollbackCallback(this),
                R.string.beta_labs_title,
                R.string.beta_labs_explain_rollback,
                R.string.beta_labs_accept_rollback_terms,
                R.string.beta_labs_subtitle_rollback,
                R.string.beta_labs_skip,
                R.string.beta_labs_ota_rollback,
                "Beta labs rollback request")
                .show()
    }


    /**
     * Only the not-available row changes here. Its title and button TextViews use the ids that
     * BetalabsStatusItem fills, and the three branches match handleCheck's order.
     */
    private fun updateStatusViews() {
        if (!DeviceInfo.canReadImei(context)) {
            notAvailableView.findViewById<TextView>(R.id.status_view_title).text = context.getString(R.string.beta_labs_imei_info)
            notAvailableView.findViewById<TextView>(R.id.status_view_button_text).text = context.getString(R.string.beta_labs_imei_info_cta)
        } else if (!SupportApplication.accountManager().isLoggedIn()) {
            notAvailableView.findViewById<TextView>(R.id.status_view_title).text = context.getString(R.string.beta_labs_login_info)
            notAvailableView.findViewById<TextView>(R.id.status_view_button_text).text = context.getString(R.string.beta_labs_login_info_cta)
        } else {
            notAvailableView.findViewById<TextView>(R.id.status_view_title).text = context.getString(R.string.beta_labs_not_available)
            notAvailableView.findViewById<TextView>(R.id.status_view_button_text).text = context.getString(R.string.beta_labs_not_available_info)
        }
    }
}
