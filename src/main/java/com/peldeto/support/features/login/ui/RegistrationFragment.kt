package com.peldeto.support.features.login.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentRegistrationBinding
import com.peldeto.support.features.device.viewmodel.DeviceViewModel
import com.peldeto.support.features.login.model.Failure
import com.peldeto.support.features.login.model.FailureReason
import com.peldeto.support.features.login.model.Loading
import com.peldeto.support.features.login.model.LoginData
import com.peldeto.support.features.login.model.RegistrationRequest
import com.peldeto.support.features.login.model.RegistrationSource
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.features.login.model.SessionResponse
import com.peldeto.support.features.login.model.Success
import com.peldeto.support.features.login.model.UserForLogin
import com.peldeto.support.features.login.viewmodel.LoginFlowViewModel
import com.peldeto.support.features.login.viewmodel.RegistrationViewModel
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.navigateIfDifferent
import dialogs.dismissProgressDialog
import dialogs.showProgressDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDateTime
import snackbar.SnackbarBuilder

/**
 * Creates the CRM account for a sign-in that found no user: the Google user gets a session at
 * once, the email user is sent a PIN and goes on to the PIN screen.
 */
class RegistrationFragment : Fragment(R.layout.fragment_registration), ViewBindingHost {
    private val args: RegistrationFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentRegistrationBinding::bind)
    private val loginFlowViewModel by sharedViewModel<LoginFlowViewModel>()
    private val registrationViewModel by viewModel<RegistrationViewModel>()
    private val sessionViewModel by viewModel<SessionViewModel>()
    private val deviceViewModel by viewModel<DeviceViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.header.title.setText(R.string.registration_title)
        binding.backImage.setOnClickListener { findNavController().popBackStack() }
        loginFlowViewModel.userData.observe(viewLifecycleOwner) { user ->
            if (user != null && binding.displayNameField.text.isNullOrEmpty()) {
                binding.displayNameField.setText(user.displayName)
                binding.firstNameField.setText(user.firstName)
                binding.lastNameField.setText(user.lastName)
            }
        }
        binding.primaryButton.setOnClickListener { register() }

        registrationViewModel.registrationState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Loading -> showProgressDialog(R.string.please_wait)
                is Success -> onRegistered(state.data)
                is Failure -> {
                    dismissProgressDialog()
                    when (state.reason) {
                        FailureReason.DisplayNameConflict ->
                            binding.inputLayout.error = getString(R.string.msg_login_error_on_sign_up)
                        FailureReason.DisplayNameValidationFailed ->
                            binding.inputLayout.error = getString(R.string.wrong_display_name)
                        else -> SnackbarBuilder.of(binding.root, getString(R.string.msg_user_not_signed_in)).show()
                    }
                }
                else -> {}
            }
        }

        sessionViewModel.sessionState.observe(viewLifecycleOwner) { signedIn ->
            if (signedIn) findNavController().popBackStack(R.id.landingFragment, false)
        }
    }

    private fun register() {
        val user: UserForLogin = loginFlowViewModel.userData.value ?: return
        binding.inputLayout.error = null
        val request = RegistrationRequest(
            displayName = binding.displayNameField.text.toString().trim(),
            firstName = binding.firstNameField.text.toString().trim(),
            lastName = binding.lastNameField.text.toString().trim(),
            phone = null,
            country = null,
            marketingConsent = binding.checkBox.isChecked,
            termsAccepted = true,
            provider = user.source.value,
            code = if (user.source == RegistrationSource.GOOGLE) user.token else null,
            email = user.email,
            fcmToken = deviceViewModel.getDeviceLabel(),
            loginData = LoginData.getLoginData(requireContext()),
            showPinCode = true
        )
        if (user.source == RegistrationSource.GOOGLE) {
            registrationViewModel.registerWithGoogle(request)
        } else {
            registrationViewModel.registerWithEmail(request)
        }
    }

    private fun onRegistered(data: Any?) {
        when (data) {
            // Google: the account is signed in, saved like any other sign-in.
            is SessionResponse -> {
                sessionViewModel.saveSession(Session(data.accessToken, data.refreshToken, LocalDateTime.now()))
                deviceViewModel.getUpdateDeviceLiveData(deviceViewModel.getDevice()).observe(viewLifecycleOwner) {
                    dismissProgressDialog()
                    sessionViewModel.completeLogin()
                }
            }
            // Email: the reply is the resend token of the PIN that was sent.
            is String -> {
                dismissProgressDialog()
                val bundle = bundleOf(
                    "token" to data,
                    "email" to (loginFlowViewModel.userData.value?.email ?: ""),
                    "fromOnboarding" to args.fromOnboarding
                )
                findNavController().navigateIfDifferent(R.id.action_registration_to_email_sent, bundle)
            }
            else -> dismissProgressDialog()
        }
    }
}
