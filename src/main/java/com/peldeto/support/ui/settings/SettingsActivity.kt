/*
 * Loads the user's profile into an editable form and saves the edited form back through
 * DeviceSync. onCreate builds a loading dialog, wires the expand and save listeners, and fills the
 * country spinner before it starts the profile fetch. That order means the spinner already has its
 * countries when populateProfile tries to select one. Success and error objects built with this
 * activity receive the results, and the companion object exposes the private save, populate and
 * snackbar methods to code outside the class. onPause clears the subscriptions and dismisses the
 * dialog.
 */
package com.peldeto.support.ui.settings

import android.animation.LayoutTransition
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.peldeto.support.R
import com.peldeto.support.sync.DeviceSync
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.model.appcontent.Country
import com.peldeto.support.model.login.Profile
import com.peldeto.support.ui.views.LoadingDialogs
import com.peldeto.support.utils.Analytics
import com.peldeto.support.utils.ChatDialogHelper
import com.peldeto.support.utils.ChatEligibility
import rx.subscriptions.CompositeSubscription

/**
 * The activity that lets a user set their profile information.
 */
class SettingsActivity : BaseActivity() {

    /**
     * Cleared rather than unsubscribed in onPause; with RxJava's CompositeSubscription this keeps
     * the same instance usable for new subscriptions after the activity resumes.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Created in onCreate and shown while a fetch or save is running; being lateinit, it must not
     * be read before onCreate has run.
     */
    private lateinit var loadingSpinner: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        loadingSpinner = LoadingDialogs.createDialog(this,
                getString(R.string.pdf_loading_title))
        (findViewById(R.id.profile_wrapper) as LinearLayout).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        (findViewById(R.id.profile_expand_button) as ConstraintLayout).setOnClickListener(ExpandClickListener(this))
        (findViewById(R.id.button_save) as Button).setOnClickListener(SaveClickListener(this))
        setupStatusBar(this)
        // Must run before loadProfile so the spinner has its adapter by the time populateProfile
        // selects a country.
        setupCountrySpinner()
        loadProfile()
    }

    override fun onPause() {
        super.onPause()
        if (subscriptions.hasSubscriptions()) {
            subscriptions.clear()
        }
        // Dismissed here so the dialog is not left showing over an activity that has left the
        // foreground.
        if (loadingSpinner.isShowing) {
            loadingSpinner.dismiss()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        setCurrentPage(BaseActivity.SupportPage.HOME)
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(Analytics.AnalyticsCategory.SettingsScreen)
        // The save button is shown only when ChatDialogHelper reports availability, and this check
        // runs again on each resume.
        if (!ChatDialogHelper.isAvailable(this)) {
            val saveButton = findViewById(R.id.button_save) as TextView
            saveButton.visibility = View.GONE
        } else {
            val saveButton = findViewById(R.id.button_save) as TextView
            saveButton.visibility = View.VISIBLE
        }
    }

    /**
     * Start the process of loading the user's profile information.
     */
    private fun loadProfile() {
        loadingSpinner.show()
        DeviceSync.fetchProfile(this, LoadProfileSuccess(this), LoadProfileError(this))
    }

    companion object {
        /**
         * These wrappers take the activity explicitly and give code outside the class a way to
         * reach its private save, populate and snackbar methods.
         */
        fun triggerSave(settingsActivity: SettingsActivity) { settingsActivity.saveProfile() }

        fun showProfile(settingsActivity: SettingsActivity, profile: Profile) { settingsActivity.populateProfile(profile) }

        fun showMessage(settingsActivity: SettingsActivity, view: View, message: String) { settingsActivity.showSnackbar(view, message) }
    }

    /**
     * Start the process of saving the user's profile information.
     */
    private fun saveProfile() {
        Analytics.trackEvent(Analytics.AnalyticsEvent.SaveProfileCTA, Analytics.AnalyticsCategory.SettingsScreen)
        loadingSpinner.show()
        val spinner = findViewById(R.id.input_user_country) as Spinner?
        val country = (spinner?.selectedItem as? Country)?.code ?: ""
        val displayName = (findViewById(R.id.input_display_name) as EditText).text.toString()
        val email = (findViewById(R.id.input_email) as EditText).text.toString()
        val firstName = (findViewById(R.id.input_first_name) as EditText).text.toString()
        val lastName = (findViewById(R.id.input_last_name) as EditText).text.toString()
        val newsletterOptIn = (findViewById(R.id.checkbox_marketing) as CheckBox).isChecked
        val phoneNumber = (findViewById(R.id.input_phone_number) as EditText).text.toString()
        // Every field is read from the views at save time, so the saved profile is whatever the
        // form shows, including values that populateProfile filled in and the user left unchanged.
        val profile = Profile(country = country,
                displayName = displayName,
                email = email,
                firstName = firstName,
                lastName = lastName,
                newsletterOptIn = newsletterOptIn,
                phoneNumber = phoneNumber)
        DeviceSync.saveProfile(this, profile, SaveProfileSuccess(this), SaveProfileError(this))
    }

    private fun setupCountrySpinner() {
        val countries = ChatEligibility.loadCountries(this)
        val adapter = CountryAdapter(this, countries)
        val spinner = findViewById(R.id.input_user_country) as Spinner
        spinner.adapter = adapter
        spinner.onItemSelectedListener = CountrySelectionListener(this, adapter)
    }

    private fun showSnackbar(view: View, message: String) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(Color.WHITE)
        // The ?. skips the text size change if the snackbar layout has no view with that id.
        snackbar.view.findViewById<TextView>(R.id.snackbar_text)?.textSize = 12f
        snackbar.show()
    }

    /**
     * Populate the profile view elements with values from the supplied [Profile].
     *
     * @param profile The profile information to populate the views with
     */
    private fun populateProfile(profile: Profile) {
        val displayName = findViewById(R.id.input_display_name) as EditText
        displayName.setText(profile.displayName)
        val firstName = findViewById(R.id.input_first_name) as EditText
        firstName.setText(profile.firstName)
        val lastName = findViewById(R.id.input_last_name) as EditText
        lastName.setText(profile.lastName)
        val email = findViewById(R.id.input_email) as EditText
        email.setText(profile.email)
        val phoneNumber = findViewById(R.id.input_phone_number) as EditText
        phoneNumber.setText(profile.phoneNumber)
        val marketingCheckbox = findViewById(R.id.checkbox_marketing) as CheckBox
        marketingCheckbox.setChecked(profile.newsletterOptIn)
        val country = profile.country
        // A null country leaves the spinner at its current selection.
        if (country != null) {
            // Codes are lowercased on both sides, so matching ignores case: a stored "DE" matches
            // a country coded "de" at index 3, and item 3 is selected. This relies on the spinner
            // listing countries in the order loadCountries returns them. Countries with a null
            // code map to null and never match.
            val countryCodes = ChatEligibility.loadCountries(this).map { it.code?.toLowerCase() }
            val countryIndex = countryCodes.indexOf(country.toLowerCase())
            // An unknown code gives -1 and leaves the selection unchanged.
            if (countryIndex >= 0) {
                (findViewById(R.id.input_user_country) as Spinner).setSelection(countryIndex)
            }
        }
    }
}
