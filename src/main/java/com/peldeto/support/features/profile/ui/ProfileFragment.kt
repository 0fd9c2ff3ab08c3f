/*
 * Shows and edits the signed-in user's profile. When the view is created it observes the view
 * model's profile load. On success it fills the form and the country spinner; on failure it either
 * disables the buttons or signs the user out. The cancel button builds a Profile from the form
 * fields and the selected spinner Country, then observes the save result. The save button
 * navigates onward, passing the phoneInput text as the email argument.
 */
package com.peldeto.support.features.profile.ui

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentProfileBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.features.profile.analytics.ProfileException
import com.peldeto.support.features.profile.model.Profile
import com.peldeto.support.features.profile.model.ProfileFailure
import com.peldeto.support.features.profile.viewmodel.ProfileViewModel
import com.peldeto.support.features.warranty.model.Country
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.spinner.CountrySpinnerAdapter
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.LocaleHelper
import com.peldeto.support.utils.NetworkDialogs
import com.peldeto.support.utils.Status
import com.peldeto.support.utils.navigateIfDifferent
import dialogs.dismissProgressDialog
import dialogs.showProgressDialog
import events.ProfileAnalyticsEvents
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import snackbar.SnackbarBuilder
import java.util.Locale

class ProfileFragment : ToolbarFragment(R.layout.fragment_profile), ViewBindingHost {

    private val authViewModel: SessionViewModel by viewModel()
    private val profileViewModel: ProfileViewModel by viewModel()
    private val analytics: BrazeTracker by inject()
    private val binding: FragmentProfileBinding by viewBinding(FragmentProfileBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each load emission drives the form. LOADING shows the progress dialog, while SUCCESS and
        // FAILURE both dismiss it and install the spinner adapter before anything else.
        profileViewModel.loadProfile().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgressDialog()
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    setupCountrySpinner()
                    try {
                        // The non-null assertion throws when a SUCCESS carries no data. That
                        // exception, and any thrown while binding, is caught below, logged to
                        // Crashlytics wrapped in ProfileException, and turned into the disabled
                        // error state.
                        val profile = resource.data!!
                        bindProfile(profile)
                    } catch (error: Throwable) {
                        val crash = FirebaseCrashlytics.getInstance()
                        crash.log("Profile malformed")
                        crash.recordException(ProfileException(error))
                        showErrorState()
                    }
                }
                Status.FAILURE -> {
                    dismissProgressDialog()
                    setupCountrySpinner()
                    // Only RUNTIME_ERROR keeps the user on this screen. Any other reason,
                    // including a null reason, signs the user out and goes to the welcome screen.
                    when (resource.reason as ProfileFailure?) {
                        ProfileFailure.RUNTIME_ERROR -> showErrorState()
                        else -> showSuccessAndNavigate()
                    }
                }
            }
        }
        // cancelButton runs the save once a connection check passes, nameInput opens the spinner's
        // dropdown, and saveButton navigates to the profile data screen.
        binding.cancelButton.setOnClickListener(::onConfirmClick)
        binding.nameInput.setOnClickListener(::onCountryClick)
        binding.saveButton.setOnClickListener(::onNextClick)
    }

    /**
     * Copies displayName to emailInput, email to phoneInput, firstName to addressInput, lastName
     * to zipInput and phoneNumber to countryInput. Blank optional values leave their input
     * untouched.
     */
    private fun bindProfile(profile: Profile) {
        binding.emailInput.setText(profile.displayName)
        binding.phoneInput.setText(profile.email)
        profile.firstName
            .takeUnless { it.isBlank() }
            ?.let { binding.addressInput.setText(it) }

        profile.lastName
            .takeUnless { it.isBlank() }
            ?.let { binding.zipInput.setText(it) }

        profile.phoneNumber
            .takeUnless { it.isBlank() }
            ?.let { binding.countryInput.setText(it) }


        val countries = LocaleHelper.getCountries(requireContext())
        // Matches case-insensitively against each country's code, with null codes mapped to null.
        // A profile country of "DE" selects the entry whose code is "de", and when nothing
        // matches, indexOf yields -1.
        val countryIndex =
            countries.map { it.code?.lowercase(Locale.ROOT) }.indexOf(profile.country.lowercase(Locale.ROOT))
        binding.spinner.setSelection(countryIndex)
        // A null newsletterOptIn leaves the checkbox as it was.
        profile.newsletterOptIn?.let { binding.checkBox.isChecked = it }
    }

    /**
     * Disables both buttons, so neither the save nor the onward navigation can run from a form
     * that was not filled from a loaded profile.
     */
    private fun showErrorState() {
        binding.cancelButton.isEnabled = false
        binding.saveButton.isEnabled = false
        SnackbarBuilder.make(requireView(), getString(R.string.something_went_wrong)).show()
    }

    private fun setupCountrySpinner() {
        binding.spinner.apply {
            // The adapter is rebuilt on each call from the same LocaleHelper call that bindProfile
            // uses to compute the selection index, so setupCountrySpinner must run before
            // bindProfile.
            adapter = CountrySpinnerAdapter(requireContext(), LocaleHelper.getCountries(requireContext()))
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    view?.let {
                        // Position 0 is skipped and leaves nameInput unchanged. Other positions
                        // copy the row view's text into nameInput, which relies on the adapter's
                        // row views being TextViews.
                        if (position != 0) {
                            binding.nameInput.setText((it as TextView).text)
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    // Signs the user out, shows a farewell message and returns to the welcome screen.
    private fun showSuccessAndNavigate() {
        authViewModel.signOut()
        // Attached to the activity's content view rather than this fragment's view, because the
        // navigation on the next line leaves this fragment.
        SnackbarBuilder.make(requireActivity().findViewById(android.R.id.content), getString(R.string.good_bye), duration = 5000).show()
        findNavController().navigateIfDifferent(R.id.welcomeFragment)
    }

    private fun onConfirmClick(view: View) {
        NetworkDialogs.runWhenConnected(requireActivity()) { saveProfile() }
    }

    private fun onCountryClick(view: View) {
        binding.spinner.performClick()
    }

    private fun onNextClick(view: View) {
        val action =
            ProfileFragmentDirections.actionProfileFragmentToProfileDataFragment()
        // The argument named email is read from phoneInput, the input bindProfile fills from
        // profile.email.
        action.setEmail(binding.phoneInput.text.toString())
        findNavController().navigateIfDifferent(action)
    }

    private fun saveProfile() {
        // The save event is posted before the request starts, so it is sent for attempts that
        // later fail as well.
        AnalyticsRepository
            .getInstance()
            .postEvent(ProfileAnalyticsEvents.saveProfile())
        // No selection, or a selected item that is not a Country, gives an empty country code
        // instead of an error.
        val country = binding.spinner.selectedItem as? Country
        val countryCode = country?.code ?: ""
        val profile = Profile(
            binding.emailInput.text.toString(),
            binding.phoneInput.text.toString(),
            binding.addressInput.text.toString(),
            binding.zipInput.text.toString(),
            binding.countryInput.text.toString(),
            countryCode,
            binding.checkBox.isChecked
        )
        profileViewModel.saveProfile(profile).observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgressDialog()
                Status.SUCCESS -> {
                    // The subscription flag is read from the checkbox when SUCCESS arrives, not
                    // from the Profile that was sent, so a change made during the save is what
                    // reaches the tracker.
                    analytics.setEmailSubscription(binding.checkBox.isChecked)
                    dismissProgressDialog()
                    SnackbarBuilder.make(requireView(), getString(R.string.profile_note_1)).show()
                }
                Status.FAILURE -> {
                    dismissProgressDialog()
                    when (resource.reason as ProfileFailure?) {
                        // DISPLAY_NAME_INVALID marks emailLayout, whose input bindProfile fills
                        // with displayName. RUNTIME_ERROR only shows a snackbar, and any other or
                        // null reason signs the user out as after a failed load.
                        ProfileFailure.DISPLAY_NAME_INVALID -> binding.emailLayout.error =
                            getString(R.string.wrong_display_name)
                        ProfileFailure.RUNTIME_ERROR -> {
                            SnackbarBuilder.make(requireView(), getString(R.string.something_went_wrong)).show()
                        }
                        else -> {
                            showSuccessAndNavigate()
                        }
                    }
                }
            }
        }
    }

}
