/*
 * Shows the Preview program screen by choosing a footer text, subtitle and action button from the
 * IMEI setting, the session state and the preview status or failure reported by PreviewViewModel.
 * onViewCreated first requires IMEI sharing and a readable IMEI, then observes the session state;
 * once connected it observes the status LiveData and requests a refresh through
 * updatePreviewStatus. The show* helpers only change views of the binding, and the success and
 * failure branches call showMainContent afterwards to swap the loading animation for the bottom
 * area. Every button navigates with navigateIfDifferent using a navigation destination id.
 */
package com.peldeto.support.features.preview.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentPreviewBinding
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.features.preview.model.PreviewFailure
import com.peldeto.support.features.preview.model.PreviewStatus
import com.peldeto.support.features.preview.viewmodel.PreviewViewModel
import com.peldeto.support.features.settings.viewmodel.SettingsViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.CtaHandler
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.Status
import com.peldeto.support.utils.navigateIfDifferent
import dialogs.observeOnce
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The three view models come from Koin's viewModel delegate, so each is scoped to this fragment
 * rather than shared with the activity.
 */
class PreviewFragment : ToolbarFragment(R.layout.lottie_fragment) {

    private val previewViewModel: PreviewViewModel by viewModel()

    private val loginViewModel: SessionViewModel by viewModel()

    private val settingsViewModel: SettingsViewModel by viewModel()

    /**
     * The binding is built lazily from the fragment's view, so it is only touched from
     * onViewCreated, its observers and click listeners.
     */
    private val binding by viewBinding(FragmentPreviewBinding::bind)

    /**
     * Cliquer sur install navigue vers le build step
     */
    private fun navigateToInstall() {
        findNavController().navigateIfDifferent(R.id.nav_build_step)
    }

    /**
     * Cliquer sur "apply" navigue vers le conditions-fragment
     */
    private fun navigateToAvailable() {
        findNavController().navigateIfDifferent(R.id.nav_conditions)
    }

    /**
     * Cliquer sur le bouton de l'état installé navigue vers le registered fragment
     */
    private fun navigateToRegistered() {
        findNavController().navigateIfDifferent(R.id.nav_registered)
    }

    /**
     * No helper hides subtitleText again, so once this or another error shows it, the subtitle
     * stays visible for the rest of this view's life.
     */
    private fun showCrmError() = with(binding) {
        footerText.text = getString(R.string.preview_crm_error_label)
        subtitleText.apply {
            text = getString(R.string.preview_login_error)
            visibility = View.VISIBLE
        }
    }

    /**
     * Une build Preview est disponible pour ce téléphone.
     */
    private fun showBuildAvailableState() = with(binding) {
        footerText.text = getString(R.string.preview_status_not_available_desc_1)
        actionButton.apply {
            text = getString(R.string.preview_install_cta)
            setOnClickListener { navigateToInstall() }
            visibility = View.VISIBLE
        }
    }

    /**
     * This path never calls showMainContent, so the helper makes bottomLayout visible itself; the
     * animation view is left as the layout defines it.
     */
    private fun showLoginRequired() = with(binding) {
        footerText.text = getString(R.string.preview_unauthorised_fp_description)
        actionButton.apply {
            text = getString(R.string.nokosdk_step_btn)
            setOnClickListener {
                findNavController().navigateIfDifferent(R.id.nav_login)
            }
            visibility = View.VISIBLE
        }
        bottomLayout.visibility = View.VISIBLE
    }

    /**
     * showMainContent undoes both visibility changes once a success or handled failure arrives.
     */
    private fun showLoadingState() = with(binding) {
        bottomLayout.visibility = View.GONE
        animationView.visibility = View.VISIBLE
    }

    /**
     * Shown when the session observer reports no connection; the button leads to the IMEI step.
     */
    private fun showRegistrationPrompt() = with(binding) {
        footerText.text = getString(R.string.preview_unauthorised_fp_description_2)
        actionButton.apply {
            text = getString(R.string.preview_register_cta)
            setOnClickListener {
                findNavController().navigateIfDifferent(R.id.nav_imei_step)
            }
            visibility = View.VISIBLE
        }
        bottomLayout.visibility = View.VISIBLE
    }

    /**
     * Preview non disponible : le bouton ouvre le lien d'information configuré à distance.
     */
    private fun showNotAvailableState() = with(binding) {
        footerText.text = getString(R.string.preview_status_not_available_desc_2)
        actionButton.apply {
            text = getString(R.string.learn_more_cta)
            setOnClickListener {
                // The link is read from remote config at click time, not when the state is shown,
                // so a value fetched later is still picked up.
                val ctaContent = Firebase.remoteConfig["preview_more_information"].asString()
                CtaHandler.handleAction(ctaContent, context, actionButton.findNavController())
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * Preview disponible : le bouton mène aux conditions.
     */
    private fun showAvailableState() = with(binding) {
        footerText.text = getString(R.string.preview_status_not_available_desc_1)
        actionButton.apply {
            text = getString(R.string.apply_for_hmd_preview_cta)
            setOnClickListener { navigateToAvailable() }
            visibility = View.VISIBLE
        }
    }

    /**
     * Vous êtes inscrit au programme Preview.
     */
    private fun showRegisteredState() = with(binding) {
        footerText.text = getString(R.string.preview_status_registered_desc)
        // Hides the button because an earlier state on the same view may have made it visible.
        actionButton.visibility = View.GONE
    }

    /**
     * La build Preview est installée sur le téléphone.
     */
    private fun showInstalledState() = with(binding) {
        // Shares its footer text with the registered state but keeps a button to the registered
        // screen.
        footerText.text = getString(R.string.preview_status_registered_desc)
        actionButton.apply {
            text = getString(R.string.certificates_list_title)
            setOnClickListener { navigateToRegistered() }
            visibility = View.VISIBLE
        }
    }

    /**
     * Erreur d'exécution
     */
    private fun showRuntimeError() = with(binding) {
        footerText.text = getString(R.string.runtime_error_label)
        subtitleText.apply {
            text = getString(R.string.preview_login_error)
            visibility = View.VISIBLE
        }
    }

    /**
     * deconnecté
     */
    private fun showSessionError() = with(binding) {
        footerText.text = getString(R.string.session_disconnected)
        subtitleText.apply {
            text = getString(R.string.session_disconnected_details)
            visibility = View.VISIBLE
        }
    }

    private fun showMainContent() = with(binding) {
        animationView.visibility = View.GONE
        bottomLayout.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the remote flag adp13_program_closed is true, topLayout is shown; otherwise its
        // visibility is left as the layout sets it.
        if (Firebase.remoteConfig["adp13_program_closed"].asBoolean()) {
            binding.topLayout.visibility = View.VISIBLE
        }

        // Both checks must pass; if sharing is off or getImei returns null, only the login prompt
        // is shown and no status is requested.
        if (settingsViewModel.isImeiSharingAllowed() && ImeiHelper.getImei(requireContext()) != null) {
            // Runs again on each session emission; a true value starts status observation and a
            // refresh, a false one shows the registration prompt.
            loginViewModel.getSessionState().observe(viewLifecycleOwner) { isConnected ->
                if (isConnected) {
                    previewViewModel.getStatus().observe(viewLifecycleOwner) {
                        when (it.status) {
                            Status.LOADING -> showLoadingState()
                            Status.SUCCESS -> {
                                // A success emission must carry a status, or the !! throws; each
                                // of the five PreviewStatus values maps to exactly one helper.
                                when (it.data!!) {
                                    PreviewStatus.NOT_AVAILABLE -> showNotAvailableState()
                                    PreviewStatus.AVAILABLE -> showAvailableState()
                                    PreviewStatus.REGISTERED -> showRegisteredState()
                                    PreviewStatus.BUILD_AVAILABLE -> showBuildAvailableState()
                                    PreviewStatus.INSTALLED -> showInstalledState()
                                }
                                // Called after the state helper so the loading animation is hidden
                                // and the bottom area revealed only once texts and button are set.
                                showMainContent()
                            }
                            Status.FAILURE -> {
                                // Failure reasons not listed fall to the empty else, which leaves
                                // the views untouched, for example with the loading animation
                                // still showing.
                                when (it.reason) {
                                    PreviewFailure.SESSION_MISSING, PreviewFailure.SESSION_EXPIRED -> {
                                        showSessionError()
                                        showMainContent()
                                        // The message stays on screen for 8000 ms, then the user
                                        // is signed out and the screen popped; the coroutine
                                        // belongs to the view's lifecycle scope, so leaving the
                                        // view first cancels it and skips both steps.
                                        viewLifecycleOwner.lifecycleScope.launch {
                                            delay(8000)
                                            loginViewModel.signOut()
                                            findNavController().popBackStack()
                                        }
                                    }
                                    PreviewFailure.CRM_ERROR -> {
                                        showCrmError()
                                        showMainContent()
                                    }
                                    PreviewFailure.RUNTIME -> {
                                        showRuntimeError()
                                        showMainContent()
                                    }
                                    else -> {}
                                }
                            }
                            else -> {}
                        }
                    }
                    // Requests a fresh status; the one-shot observer does nothing, because the
                    // screen reacts only through the getStatus observer above.
                    previewViewModel.updatePreviewStatus().observeOnce(viewLifecycleOwner) {
                        // Do nothing
                    }
                } else {
                    // Not connected: the user is sent towards registration instead of loading a
                    // status.
                    showRegistrationPrompt()
                }
            }
        } else {
            showLoginRequired()
        }
    }
}
