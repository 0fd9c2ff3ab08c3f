/*
 * Shows warranty details for this device, the service buttons, and a warranty status fetched from
 * WarrantyRepository. On each resume it fills in the device fields, reads the BETA_LABS extra,
 * sets up either the beta card alone or the service buttons, and then requests the status. The
 * three handler lambdas receive the repository's callbacks and switch the status views between
 * loading, result and error. Without an IMEI, dialogs from DialogFactory appear instead, and the
 * India insurance dialog's handler may open an external site.
 */
package com.peldeto.support.ui.warranty

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.data.WarrantyRepository
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.base.dialogs.BetaDialogs
import com.peldeto.support.base.dialogs.DialogFactory
import com.peldeto.support.model.ScreenReplacementResponse
import com.peldeto.support.ui.betalabs.BetalabsCard
import com.peldeto.support.utils.Analytics
import com.peldeto.support.utils.Analytics.AnalyticsCategory
import com.peldeto.support.utils.Analytics.AnalyticsEvent
import com.peldeto.support.utils.DeviceInfo

import rx.subscriptions.CompositeSubscription

/**
 * Presents users with a warranty status check and other information about their warranty,
 * insurance, etc
 */
class WarrantyInsuranceActivity : BaseActivity() {

    /**
     * Holds the subscriptions made by BetalabsCard.bind; onPause clears them, which in RxJava 1
     * unsubscribes them but leaves the composite usable for the next resume.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Relies on betaLabsEnabled having been read first, as onResume does. Without an IMEI it only
     * shows a question dialog whose dismiss listener does nothing. With an IMEI the loading state
     * is shown first, and the fetch runs only outside beta labs mode, so in that mode the
     * requesting text stays on screen.
     */
    private fun requestWarrantyStatus() {
        if (!DeviceInfo.hasImei(this)) {
            val dialog = DialogFactory.createDialog(this,
                    DialogFactory.dialogLayout,
                    R.string.warranty_status_imei_question)
            if (dialog != null) {
                dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialogInterface: DialogInterface) {

                    }
                })
                dialog.show()
            }
        } else {
            fetchStatusHandler.invoke(WarrantyRepository.WarrantyFetchState.FETCHING, "")
            if (!betaLabsEnabled) {
                WarrantyRepository.fetchWarranty(this, fetchStatusHandler, statusHandler, replacementHandler)
            }
        }
    }

    private var betaLabsEnabled = false
    private var imeiDialogHandler: (Activity, Dialog) -> Unit = DialogDismissHandler(this)
    /**
     * Without an IMEI it shows the India insurance dialog, whose handler may open the external
     * site; with one it goes straight to ServifyActivity.
     */
    private fun startIndiaInsuranceFlow() {
        if (!DeviceInfo.hasImei(this)) {
            val dialog = DialogFactory.createDialog(
                    this,
                    imeiDialogHandler,
                    R.string.india_insurance_imei_text
            )
            if (dialog != null) {
                dialog.show()
            }
        } else {
            openServifyFlow()
        }
    }

    /**
     * Handles a finished status request: loading is hidden and the section is shown. For
     * "complete", the title shows status_message and the section depends on warranty_status_code:
     * unavailable adds the replacement suffix to status_description, a submission error hides the
     * section again, and any other code shows the description alone. Any other status puts the
     * fetch error text in the section and leaves the title hidden.
     */
    private val statusHandler: (WarrantyRepository.WarrantyStatusCallback, String) -> Unit = { status, _ ->
        findViewById<TextView>(R.id.status_loading).visibility = View.GONE
        findViewById<TextView>(R.id.warranty_status_section).visibility = View.VISIBLE

        if (status.status == "complete") {
            (ComponentManager.findOneComponent(TourComponent::class.java) as TourComponent?)?.onTaskStatusNotification(TourCondition.REGISTER_DEVICE)
            findViewById<TextView>(R.id.warranty_status_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.warranty_status_title).text = status.status_message
            when (status.warranty_status_code) {
                WarrantyStatusResponse.STATUS_UNAVAILABLE -> {
                    findViewById<TextView>(R.id.warranty_status_section).text = HtmlFormat(status.status_description + getString(R.string.warranty_status_replacement_suffix))
                }
                WarrantyStatusResponse.STATUS_SUBMISSION_ERROR -> {
                    findViewById<TextView>(R.id.warranty_status_section).visibility = View.GONE
                }
                else -> {
                    findViewById<TextView>(R.id.warranty_status_section).text = HtmlFormat(status.status_description)
                }
            }
            // The accessibility text is the plain description, even when the visible text carries
            // the suffix or the section is hidden.
            findViewById<TextView>(R.id.warranty_status_section).silkAccessibilityText(status.status_description)

        } else {
            findViewById<TextView>(R.id.warranty_status_section).setText(R.string.snackbar_error_fetching_data)
            findViewById<TextView>(R.id.warranty_status_section).silkAccessibilityText(R.string.snackbar_error_fetching_data)
        }
    }

    /**
     * Returns the status area to its loading state, with the title and section hidden and
     * status_loading showing the requesting text for FETCHING or the error text for any other
     * state.
     */
    private val fetchStatusHandler: (WarrantyRepository.WarrantyFetchState, String) -> Unit = { status, _ ->
        findViewById<TextView>(R.id.warranty_status_title).visibility = View.GONE
        findViewById<TextView>(R.id.warranty_status_section).visibility = View.GONE
        val statusLoading = findViewById<TextView>(R.id.status_loading)
        statusLoading.visibility = View.VISIBLE
        if (status == WarrantyRepository.WarrantyFetchState.FETCHING) {
            statusLoading.setText(R.string.warranty_status_requesting)
            statusLoading.silkAccessibilityText(R.string.warranty_status_requesting)
        } else {
            statusLoading.setText(R.string.snackbar_error_fetching_data)
            statusLoading.silkAccessibilityText(R.string.snackbar_error_fetching_data)
        }
    }

    /**
     * Shows the screen replacement button only when status is "success" and claim_status is
     * "ACTV"; it never hides the button.
     */
    private val replacementHandler: (ScreenReplacementResponse, String) -> Unit = { status, _ ->
        if (status.status == "success") {
            if (status.claim_status == "ACTV") {
                findViewById<LinearLayout>(R.id.screen_replacement_button).visibility = View.VISIBLE
            }
        }
    }

    /**
     * One service button: its layout id, the remote config flag that can hide it, its starting
     * visibility, icon, title, optional subtitle and click action.
     */
    class ButtonConfig(
            val buttonId: Int,
            val remoteConfigTag: String,
            val visibility: Int,
            val iconRes: Int,
            val titleRes: Int,
            val subTitleRes: Int?,
            val clickHandler: () -> Unit
    )

    /**
     * The visibility of each button is decided in three steps: its configured value, then GONE if
     * its remote config flag is false, then VISIBLE if debugShowExtraButtons is set, so the debug
     * switch wins. For example, the insurance button starts GONE and stays GONE whatever its flag,
     * unless debug is on. Only the India insurance entry has a non-empty click action.
     */
    private fun setupServiceButtons() {
        val config = mutableListOf<ButtonConfig>()
        config.add(ButtonConfig(R.id.warranty_button, "warranty_checker_visible", View.VISIBLE, R.drawable.revamp_check_blue, R.string.warranty_title, null, {}))
        /**
         * Shares the warranty button's flag, so that flag hides both buttons together.
         */
        config.add(ButtonConfig(R.id.insurance_button, "warranty_checker_visible", View.GONE, R.drawable.revamp_check_blue, R.string.insurance_title, null, {}))
        config.add(ButtonConfig(R.id.screen_replacement_button, "screen_replacement_visible", View.GONE, R.drawable.revamp_check_blue, R.string.screen_replacement_title, null, {}))
        config.add(ButtonConfig(R.id.india_insurance_button, "india_insurance_active", View.VISIBLE, R.drawable.revamp_check_blue, R.string.india_insurance_title, R.string.india_insurance_sub_title, IndiaInsuranceClickHandler(this)))

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        for (button in config) {
            val buttonLayout = findViewById<LinearLayout>(button.buttonId)
            buttonLayout.visibility = button.visibility
            if (remoteConfig != null && !remoteConfig.getBoolean(button.remoteConfigTag)) {
                buttonLayout.visibility = View.GONE
            }
            if (SupportApplication.debugShowExtraButtons) {
                buttonLayout.visibility = View.VISIBLE
            }
            buttonLayout.findViewById<TextView>(R.id.button_title).text = getString(button.titleRes)
            // Without a configured subtitle, the subtitle view keeps its text from the layout.
            button.subTitleRes?.also {
                buttonLayout.findViewById<TextView>(R.id.button_sub_title).text = getString(it)
            }
            buttonLayout.findViewById<ImageView>(R.id.button_icon).setImageDrawable(getDrawable(button.iconRes))
            buttonLayout.findViewById<ConstraintLayout>(R.id.support_item_button).setOnClickListener(ButtonClickListener(button, this, remoteConfig))
        }
        /**
         * The beta card is bound here too, so it is bound in both branches of onResume.
         */
        findViewById<BetalabsCard>(R.id.beta_button).bind(this, SupportApplication.showBeta, subscriptions)
    }

    private inner class ButtonClickListener(val config: ButtonConfig, val activity: Activity, val remoteConfig: FirebaseRemoteConfig?) : View.OnClickListener {
        override fun onClick(view: View) {
            config.clickHandler.invoke()
        }
    }

    /**
     * Lets the India insurance button call the activity's private flow through the plain function
     * type that ButtonConfig expects.
     */
    private class IndiaInsuranceClickHandler(private val activity: WarrantyInsuranceActivity) : () -> Unit {
        override fun invoke() {
            activity.startIndiaInsuranceFlow()
        }
    }

    /**
     * The activity parameter of invoke shadows the property: the string lookup uses the activity
     * passed in, while this.activity opens the site. Only a dialog whose text matches the India
     * insurance IMEI string logs the event and opens the site, and every dialog is dismissed
     * afterwards.
     */
    private class DialogDismissHandler(private val activity: WarrantyInsuranceActivity) : (Activity, Dialog) -> Unit {
        override fun invoke(activity: Activity, dialog: Dialog) {
            val text = dialog.findViewById<TextView>(R.id.text).text.toString()

            if (text == activity.getString(R.string.india_insurance_imei_text)) {
                Analytics.track(AnalyticsEvent.EclaimVisitWebpage, AnalyticsCategory.IndiaInsurance)
                this.activity.openWhiteLabelSite()
            }

            dialog.dismiss()
        }
    }

    private fun setupBetaButton() {
        findViewById<BetalabsCard>(R.id.beta_button).bind(this, SupportApplication.showBeta, subscriptions)
    }

    private fun openServifyFlow() {
        Analytics.track(AnalyticsEvent.IndiaInsuranceMobileFlow, AnalyticsCategory.WarrantyStatus)
        val intent = Intent(this, ServifyActivity::class.java)
        startActivity(intent)
    }

    /**
     * Opens the site through ACTION_VIEW; any exception, such as no app to handle it, shows the
     * no-browser snackbar instead.
     */
    private fun openWhiteLabelSite() {
        try {
            Analytics.track(AnalyticsEvent.IndiaInsuranceWhiteLabel, AnalyticsCategory.WarrantyStatus)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://nokia.servify.tech")
            startActivity(intent)
        } catch (e: java.lang.Exception) {
            BetaDialogs.createSnackbar(getString(R.string.snackbar_error_no_browser), "", this).show()
        }
    }

    private fun populateDeviceInfo() {
        findViewById<TextView>(R.id.warranty_imei_value).text = DeviceInfo.getImei(this)
        findViewById<TextView>(R.id.warranty_serial_value).text = DeviceInfo.getSerial(this)
        findViewById<TextView>(R.id.warranty_version_value).text = android.os.Build.VERSION.RELEASE
        findViewById<TextView>(R.id.warranty_phone_name).text = android.os.Build.MODEL
        // The country is uppercased, and the field gets null text when DeviceInfo returns no
        // country.
        findViewById<TextView>(R.id.warranty_phone_country).text = DeviceInfo.getDeviceCountry(this)?.toUpperCase()
    }

    /**
     * Only the layout and the action bar are set up here; everything that depends on the intent or
     * on device state runs in onResume and is redone on each return.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_warranty_insurance)
        setupActionBar(this)
    }

    override fun onPause() {
        super.onPause()
        subscriptions.clear()
    }

    override fun onPostResume() {
        super.onPostResume()

        setPage(SupportPage.HELP)
    }

    /**
     * betaLabsEnabled must be read before requestWarrantyStatus, which uses it to skip the fetch;
     * the status is requested again on every resume.
     */
    override fun onResume() {
        super.onResume()

        Analytics.track(AnalyticsCategory.WarrantyStatus)
        populateDeviceInfo()

        betaLabsEnabled = intent.getBooleanExtra("BETA_LABS", false)

        if (betaLabsEnabled) {
            setupBetaButton()
        } else {
            setupServiceButtons()
        }

        requestWarrantyStatus()
    }
}
