/*
 * Collects a four-digit PIN, verifies it through PinCodeViewModel, saves the returned tokens as a
 * Session, updates the device record and then returns to the landing screen once SessionViewModel
 * reports the session saved. The arguments bundle supplies "email", "token" and "fromOnboarding".
 * A resend replaces the bundle with a new token, and later verify and resend calls read that token
 * back through requireArguments(). Failures show either in the title text or in a snackbar, and
 * both paths clear the PIN input first.
 */
package com.peldeto.support.features.login.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentLoginPinCodeBinding
import com.peldeto.support.features.device.viewmodel.DeviceViewModel
import com.peldeto.support.features.login.model.PinCodeFailure
import com.peldeto.support.features.login.model.PinCodeResendRequest
import com.peldeto.support.features.login.model.PinCodeSessionRequest
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.features.login.viewmodel.PinCodeViewModel
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Status
import com.peldeto.support.utils.hideKeyboard
import com.peldeto.support.utils.showKeyboard
import dialogs.dismissProgressDialog
import dialogs.showProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDateTime
import snackbar.SnackbarBuilder

class PinCodeFragment : Fragment(R.layout.fragment_login_pin_code), ViewBindingHost {
    private val loginViewModel by viewModel<SessionViewModel>()
    private val pinCodeViewModel by viewModel<PinCodeViewModel>()
    private val deviceViewModel: DeviceViewModel by viewModel<DeviceViewModel>()

    private val binding by viewBinding(FragmentLoginPinCodeBinding::bind)

    /**
     * The Fragment(layoutId) constructor makes super.onCreateView inflate that layout with
     * whatever inflater it is given, so passing the cloned inflater applies the wrapped theme.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout with its own theme.
        val contextWrapper = ContextThemeWrapper(activity, R.style.Theme_HMDTheme)
        val wrappedInflater = inflater.cloneInContext(contextWrapper)
        return super.onCreateView(wrappedInflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the keyboard that onViewCreated opened, so it does not stay up after leaving this
        // screen.
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        val email = arguments.getString("email", "")
        val token = arguments.getString("token", "")
        applyErrorColor()
        binding.backImage.setOnClickListener { navigateBack(it) }
        // The "4" fills the digit count in the subtitle text and matches the length checked in the
        // text watcher below.
        binding.header.subtitle.text = getString(R.string.forgot_password_screen_pin_detail, "4", email)
        // The token is read from the arguments at click time rather than captured here, so a click
        // after a resend sends the newest token; the email is captured once.
        binding.hintText.setOnClickListener { onResendClicked(requireArguments().getString("token", ""), email, it) }

        binding.pinView.apply {
            setAnimationEnable(true)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // This also runs when clearPinInput empties the field, so showError clears the
                    // input before it makes the title visible again.
                    hideError()
                    // Verification starts only when the length becomes exactly 4; clearing the
                    // field yields length 0, so it does not retrigger.
                    if (s?.length == 4) {
                        val token = requireArguments().getString("token", "")
                        login(PinCodeSessionRequest(token, s.toString()))
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
            requestFocus()
        }
        showKeyboard()

        // popBackStack with inclusive false removes every screen above landingFragment and keeps
        // landing itself.
        loginViewModel.sessionState.observe(viewLifecycleOwner) { sessionSaved ->
            if (sessionSaved) {
                findNavController().popBackStack(R.id.landingFragment, false)
            }
        }
    }

    private fun applyErrorColor() {
        // A missing flag defaults to false, which selects the inputErrorText color.
        val isOnboardingFlow = requireArguments().getBoolean("fromOnboarding", false)
        val errorColor = if (isOnboardingFlow) {
            ContextCompat.getColor(requireContext(), R.color.onboarding_screen_title)
        } else {
            ContextCompat.getColor(requireContext(), R.color.inputErrorText)
        }

        binding.titleText.setTextColor(errorColor)
    }

    private fun login(sessionRequest: PinCodeSessionRequest) {
        // Each four-digit entry creates a new LiveData, observed for the lifetime of the view.
        pinCodeViewModel.verifyPinCode(sessionRequest).observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.LOADING -> this.showProgressDialog(R.string.please_wait)
                Status.SUCCESS -> {
                    // A success with no data is handled like a generic failure: the dialog closes
                    // and a snackbar appears.
                    if (result.data != null) {
                        loginViewModel.saveSession(
                            Session(
                                result.data.accessToken,
                                result.data.refreshToken,
                                LocalDateTime.now(),
                            ),
                        )
                        // Any emission from the device update dismisses the dialog and completes
                        // login, whatever that emission contains.
                        deviceViewModel.getUpdateDeviceLiveData(deviceViewModel.getDevice()).observe(
                            viewLifecycleOwner
                        ) {
                            this.dismissProgressDialog()
                            loginViewModel.completeLogin()
                        }
                    } else {
                        this.dismissProgressDialog()
                        showSnackbar()
                    }
                }

                Status.FAILURE -> {
                    this.dismissProgressDialog()
                    when (result.reason) {
                        // Passing null makes showError fall back to the default PIN error
                        // description.
                        PinCodeFailure.VerificationFailed -> showError(null)

                        PinCodeFailure.TooManyAttempts ->
                            showError(getString(R.string.dialog_billing_screen_too_many_attempts_messag))

                        else -> showSnackbar()
                    }
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    private fun resendPinCode(request: PinCodeResendRequest) {
        pinCodeViewModel.resendPinCode(request).observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.LOADING -> this.showProgressDialog()
                Status.SUCCESS -> {
                    this.dismissProgressDialog()

                    // A null or empty token counts as a failed resend, and the current arguments
                    // are kept.
                    if (result.data.isNullOrEmpty()) {
                        showSnackbar()
                    } else {
                        // The new bundle holds only the token and email, replacing the previous
                        // arguments entirely.
                        arguments = bundleOf(
                            "token" to result.data,
                            "email" to requireArguments().getString("email", ""),

                            )
                    }
                }
                Status.FAILURE -> {
                    this.dismissProgressDialog()
                    showSnackbar()
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    private fun showError(error: String? = null) {
        clearPinInput()

        // Null and empty strings both select the default message. For example, VerificationFailed
        // passes null and gets error_pin_screen_description.
        if (error.isNullOrEmpty()) {
            binding.titleText.text = getString(R.string.error_pin_screen_description)
        } else {
            binding.titleText.text = error
        }

        binding.titleText.visibility = View.VISIBLE
    }

    private fun showSnackbar() {
        clearPinInput()

        // Every snackbar path shows the same fixed message, whatever caused it.
        SnackbarBuilder.make(requireView(), getString(R.string.anomalies_screen_header)).show()
    }

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    private fun onResendClicked(token: String, email: String, view: View) {
        resendPinCode(PinCodeResendRequest(token, email))
    }

    private fun clearPinInput() {
        // Setting the text to null empties the field, which fires the watcher with length 0 and
        // hides the error.
        binding.pinView.text = null
    }

    private fun hideError() {
        // INVISIBLE rather than GONE keeps the title's space in the layout, so the screen does not
        // shift when errors toggle.
        binding.titleText.visibility = View.INVISIBLE
    }

    companion object
}
