/*
 * Shows a terms screen where the save button is enabled only while both checkboxes are ticked, and
 * a tap on the phone text opens a link read from Firebase Remote Config. onViewCreated wires each
 * widget to a companion function that receives the fragment explicitly and reaches its binding and
 * view model through it. Saving posts an analytics event, then observes the view model's
 * registration result: loading shows an indefinite progress snackbar, failure shows an error
 * snackbar, and success triggers a preview status update before the screen pops itself off the
 * back stack.
 */
package com.peldeto.support.features.preview.ui

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentPreviewTermsBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.preview.viewmodel.PreviewViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.CtaHandler
import com.peldeto.support.utils.Status
import dialogs.observeOnce
import events.PreviewEvents
import org.koin.androidx.viewmodel.ext.android.viewModel
import snackbar.SnackbarBuilder

class PreviewTermsFragment : ToolbarFragment(R.layout.fragment_preview_terms) {

    // viewbinding
    private val bindingDelegate = viewBinding(FragmentPreviewTermsBinding::bind)
    private val binding: FragmentPreviewTermsBinding by bindingDelegate

    // viewmodels
    private val viewModelDelegate = viewModel<PreviewViewModel>()
    private val viewModel: PreviewViewModel by viewModelDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both snackbars are built once per view and passed into every save tap, so repeated taps
        // reuse the same two instances.
        val progressSnack = SnackbarBuilder.make(
            binding.root,
            getString(R.string.progress_loading),
            duration = Snackbar.LENGTH_INDEFINITE
        )
        val errorSnack = SnackbarBuilder.make(binding.root, getString(R.string.error_message))
        with(binding) {
            toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
            phoneText.setOnClickListener { view -> openTermsUrl(this@PreviewTermsFragment, view) }
            optionOne.setOnCheckedChangeListener { btn, isChecked -> onFirstCheckChanged(this@PreviewTermsFragment, btn, isChecked) }
            optionTwo.setOnCheckedChangeListener { btn, isChecked -> onSecondCheckChanged(this@PreviewTermsFragment, btn, isChecked) }
            saveButton.setOnClickListener { view -> onContinueClicked(this@PreviewTermsFragment, progressSnack, errorSnack, view) }
        }
    }

    companion object {

        private fun openTermsUrl(fragment: PreviewTermsFragment, view: View) {
            // The key is read at tap time, so the link is whatever value Remote Config holds when
            // the user taps, not when the view was created.
            val terms = Firebase.remoteConfig["preview_terms_url"].asString()
            CtaHandler.handleAction(terms, view.context, fragment.findNavController())
        }

        private fun onFirstCheckChanged(fragment: PreviewTermsFragment, button: CompoundButton, isChecked: Boolean) {
            // The changed box's new state arrives as isChecked, so only the other box is read from
            // the binding; for example, ticking optionOne while optionTwo is unticked gives true
            // && false, which keeps the button disabled.
            fragment.binding.saveButton.isEnabled = isChecked && fragment.binding.optionTwo.isChecked
        }

        private fun onSecondCheckChanged(fragment: PreviewTermsFragment, button: CompoundButton, isChecked: Boolean) {
            fragment.binding.saveButton.isEnabled = isChecked && fragment.binding.optionOne.isChecked
        }

        private fun onContinueClicked(
            fragment: PreviewTermsFragment,
            progressSnack: SnackbarBuilder,
            errorSnack: SnackbarBuilder,
            view: View
        ) {
            AnalyticsRepository.getInstance()
                        .postEvent(PreviewEvents.registerTapped())
            // The observer is tied to viewLifecycleOwner, so it stops receiving registration
            // updates once this fragment's view is destroyed.
            fragment.viewModel.register().observe(fragment.viewLifecycleOwner) { event ->
                when (event.status) {
                    Status.LOADING ->
                        progressSnack.show()
                    Status.SUCCESS -> {
                        // registration succeeded; leave the screen once the preview status has been updated
                        fragment.viewModel.updatePreviewStatus().observeOnce(fragment.viewLifecycleOwner) {
                            fragment.findNavController().popBackStack()
                        }
                    }
                    Status.FAILURE ->
                        errorSnack.show()
                    else -> {}
                }
            }
        }
    }
}
