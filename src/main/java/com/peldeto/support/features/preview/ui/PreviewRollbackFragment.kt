/*
 * Lets the user confirm with a checkbox and then start a rollback through PreviewViewModel, with
 * snackbars reporting progress, success or failure. The three snackbars are built once per view in
 * onViewCreated and passed to the click handler. A successful rollback starts a preview status
 * refresh. When that refresh emits, the success snackbar appears and the screen pops itself off
 * the back stack six seconds later.
 */
package com.peldeto.support.features.preview.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentPreviewRollbackBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.preview.viewmodel.PreviewViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Status
import dialogs.observeOnce
import analytics.AnalyticsEvents
import org.koin.androidx.viewmodel.ext.android.viewModel
import snackbar.SnackbarBuilder

class PreviewRollbackFragment : ToolbarFragment(R.layout.fragment_preview_rollback) {

    private val viewModel: PreviewViewModel by viewModel()

    private val binding: FragmentPreviewRollbackBinding by viewBinding(FragmentPreviewRollbackBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressSnackbar = SnackbarBuilder.make(
            binding.root, getString(R.string.rollback_in_progress_information),
            null, Snackbar.LENGTH_INDEFINITE
        )
        val successSnackbar = SnackbarBuilder.make(
            binding.root, getString(R.string.rollback_success_information),
            null, Snackbar.LENGTH_INDEFINITE
        )
        // Unlike the progress and success snackbars, the error snackbar is made without an
        // explicit duration, so it uses the builder's default.
        val errorSnackbar =
            SnackbarBuilder.make(binding.root, getString(R.string.error_unable_to_proceed))

        binding.includedBinding.toolbar.setNavigationIcon(R.drawable.ic_back)

        // The save button's enabled state follows the checkbox. Nothing here sets the button's
        // state before the checkbox first changes.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            setSubmitEnabled(isChecked)
        }
        binding.saveButton.setOnClickListener {
            onRollbackClicked(progressSnackbar, errorSnackbar, successSnackbar, it)
        }
    }

    private fun setSubmitEnabled(isChecked: Boolean) {
        binding.saveButton.isEnabled = isChecked
    }

    private fun onRollbackClicked(
        progressSnackbar: SnackbarBuilder,
        errorSnackbar: SnackbarBuilder,
        successSnackbar: SnackbarBuilder,
        view: View
    ) {
        AnalyticsRepository.instance.postEvent(AnalyticsEvents.rollbackClicked())

        // Each click starts a new rollback call and adds a new observer tied to the view
        // lifecycle, so observers stop when the view is destroyed.
        val result = viewModel.rollbackOTA()

        result.observe(viewLifecycleOwner, Observer { result ->
            val status = result.status
            when (status) {
                Status.LOADING -> {
                    progressSnackbar.show()
                }
                Status.SUCCESS -> {
                    val updateData = viewModel.updatePreviewStatus()
                    // The success snackbar waits until the preview status refresh emits, not just
                    // until the rollback itself succeeds.
                    updateData.observeOnce(viewLifecycleOwner, Observer {
                        successSnackbar.show()
                        // Leave the screen once the success message has been visible for a while
                        binding.root.postDelayed({
                            // The delayed callback can run after the fragment is detached. The
                            // isAdded check keeps findNavController from being called in that
                            // case.
                            if (isAdded) {
                                findNavController().popBackStack()
                            }
                        }, 6000L)
                    })
                }
                Status.FAILURE -> {
                    errorSnackbar.show()
                }
            }

        })
    }

    companion object
}
