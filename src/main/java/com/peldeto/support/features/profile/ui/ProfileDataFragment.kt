/*
 * Shows a screen where the user confirms an email and submits a profile data request, driven by
 * two LiveData results from ProfileDataViewModel. Without an email argument, the view model
 * fetches one and the profileResult observer fills the input. Otherwise the argument fills it
 * directly and is also handed to the view model. Submitting calls requestProfileData, and the
 * requestResult observer reports the outcome. Both observers show a progress dialog while loading
 * and dismiss it on success or failure.
 */
package com.peldeto.support.features.profile.ui

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentProfileDataBinding
import com.peldeto.support.features.profile.viewmodel.ProfileDataViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Status
import dialogs.dismissProgressDialog
import dialogs.showProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import snackbar.SnackbarBuilder

class ProfileDataFragment : ToolbarFragment(R.layout.fragment_profile_data), ViewBindingHost {

    private val viewModel: ProfileDataViewModel by viewModel()
    private val binding by viewBinding(FragmentProfileDataBinding::bind)
    private val args: ProfileDataFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // isNullOrEmpty treats a missing argument and an empty one alike, so both fall back to
        // fetching the profile.
        if (args.email.isNullOrEmpty()) {
            viewModel.fetchProfileInformation()
        } else {
            viewModel.setEmail(args.email.toString())
            binding.input.setText(args.email)
        }

        binding.submitButton.setOnClickListener(::onSubmitClicked)

        viewModel.profileResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    binding.input.setText(result.data)
                }
                // The snackbar is anchored to the activity's content view, not this fragment's
                // view, because popBackStack below removes this view while the message is still
                // showing.
                Status.FAILURE -> {
                    dismissProgressDialog()
                    SnackbarBuilder.make(
                        requireActivity().findViewById<View>(android.R.id.content),
                        getString(R.string.server_error),
                        duration = 5000
                    ).show()
                    findNavController().popBackStack()
                }
                Status.LOADING -> showProgressDialog()
                else -> {}
            }
        }

        viewModel.requestResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                // On success the title is hidden, the message shown and the button disabled, so
                // the same request cannot be sent again from this view.
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    showLoadingState()
                }
                Status.FAILURE -> {
                    dismissProgressDialog()
                    showErrorSnackbar()
                }
                Status.LOADING -> showProgressDialog()
                else -> {}
            }
        }
    }

    private fun onSubmitClicked(view: View) {
        viewModel.requestProfileData()
    }

    /**
     * Unlike a failed fetch, a failed request keeps the user on this screen with the button still
     * enabled, so they can submit again.
     */
    private fun showErrorSnackbar() {
        SnackbarBuilder.make(requireView(), getString(R.string.server_error)).show()
    }

    private fun showLoadingState() {
        binding.apply {
            titleText.visibility = View.GONE
            submitButton.isEnabled = false
            messageText.visibility = View.VISIBLE
        }
    }
}
