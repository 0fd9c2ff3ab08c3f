/*
 * Shows the preview install screen. A checkbox gates the install button, and a more-information
 * link is built from a Remote Config value. Clicking install posts an analytics event and starts
 * the OTA request through PreviewViewModel. Its status drives three snackbars created once per
 * view. On success the fragment asks the view model to update the preview status, shows the
 * success message and pops back after six seconds.
 */
package com.peldeto.support.features.preview.ui

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentPreviewInstallBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.preview.viewmodel.PreviewViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Status
import events.PreviewEvents
import dialogs.observeOnce
import org.koin.androidx.viewmodel.ext.android.viewModel
import snackbar.SnackbarBuilder

class PreviewInstallFragment : ToolbarFragment(R.layout.fragment_preview_install) {

    private val viewModel: PreviewViewModel by viewModel()

    private val binding by viewBinding{ FragmentPreviewInstallBinding.bind(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress and success snackbars use indefinite duration so they stay visible until
        // replaced. The error snackbar uses the builder's default duration.
        val snackbarProgress = SnackbarBuilder.make(
            binding.root,
            getString(R.string.preview_program_install_progress),
            duration= Snackbar.LENGTH_INDEFINITE
        )
        val snackbarSuccess = SnackbarBuilder.make(
            binding.root,
            getString(R.string.preview_success),
            duration = Snackbar.LENGTH_INDEFINITE
        )
        val snackbarError = SnackbarBuilder.make(
            binding.root,
            getString(R.string.generic_error)
        )

        binding.includedBinding.toolbar.setNavigationIcon(R.drawable.warranty_back)

        /******* second text: build more information link ******************/
        binding.secondText.movementMethod = LinkMovementMethod.getInstance()
        val restApi = Firebase.remoteConfig
        // The Remote Config value fills the format argument of the string resource. The result is
        // parsed as HTML, so the link stays clickable through the movement method set above.
        binding.secondText.apply {
            text = Html.fromHtml(
                getString(
                    R.string.preview_program_ota_information,
                    restApi["preview_more_information"].asString()
                ),
                Html.FROM_HTML_MODE_LEGACY
            )
        }


        // set listeners
        binding.checkBox.setOnCheckedChangeListener { _, isChecked -> onAgreementToggled(binding, isChecked) }
        // The button's starting enabled state comes from the layout; after that only the checkbox
        // listener changes it.
        binding.saveButton.setOnClickListener { onInstallClicked(
            snackbarProgress,
            snackbarError,
            snackbarSuccess,
            it
        )  }
    }

    private fun onAgreementToggled(binding: FragmentPreviewInstallBinding, isChecked: Boolean) {
        // set the button disabled/enabled
        binding.saveButton.isEnabled = isChecked
    }

    /**
     * v is the clicked button, used only as a handle for posting the delayed navigation.
     */
    private fun onInstallClicked(snackbarProgress: SnackbarBuilder,
                                 snackbarError: SnackbarBuilder,
                                 snackbarSuccess: SnackbarBuilder,
                                 v: View) {

        (AnalyticsRepository.getInstance() as AnalyticsRepository).postEvent(
            PreviewEvents.beforeInstallingPreview()
        )

        // Each click starts a new request and attaches a new observer tied to the view lifecycle,
        // so it is removed when the view is destroyed.
        val isInstalling = viewModel.installOTA()
        isInstalling.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.LOADING -> {
                    snackbarProgress.show()
                }
                Status.SUCCESS -> {
                    // The value emitted by the status update is not inspected. Any emission leads
                    // to the success snackbar and the delayed navigation.
                    val updated = viewModel.updatePreviewStatus()
                    updated.observeOnce(viewLifecycleOwner, Observer {
                        snackbarSuccess.show()
                        // The view may be gone after the 6000 ms delay. The null check skips
                        // findNavController in that case.
                        v.postDelayed({
                            if (view != null) findNavController().popBackStack()
                        }, 6000)
                    })
                }
                // The button is left enabled, so the user can click install again after an error.
                Status.FAILURE -> {
                    snackbarError.show()
                }
            }
        })
    }

    companion object
}
