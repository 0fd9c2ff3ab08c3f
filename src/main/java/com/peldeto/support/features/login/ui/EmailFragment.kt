/*
 * Takes an email on the login screen and checks its format and that a Firebase token is present.
 * It then stores the user in the shared login flow view model and asks it to create an email
 * session. An invalid email puts an error on the field. A blank token is reported to Crashlytics
 * and the log, and the click stops there.
 */
package com.peldeto.support.features.login.ui

import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentLoginEmailBinding
import com.peldeto.support.features.device.viewmodel.DeviceViewModel
import com.peldeto.support.features.login.model.EmailSessionRequest
import com.peldeto.support.features.login.model.LoginData
import com.peldeto.support.features.login.model.RegistrationSource
import com.peldeto.support.features.login.model.UserForLogin
import com.peldeto.support.features.login.viewmodel.LoginFlowViewModel
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EmailFragment : Fragment(R.layout.fragment_login_email) {

    private val tag = "EmailFragment"

    private val binding by viewBinding(FragmentLoginEmailBinding::bind)
    /**
     * Activity-scoped, so later login steps see the user and session set here; the device view
     * model belongs to this fragment only.
     */
    private val loginViewModel by sharedViewModel<LoginFlowViewModel>()
    private val deviceViewModel by viewModel<DeviceViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            emailFragmentContinue.setOnClickListener {
                val email = emailTextField.text.toString()

                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailTextField.error = getString(R.string.form_error_email)
                    return@setOnClickListener
                } else {
                    // Clears an error left from an earlier invalid attempt.
                    emailTextField.error = null
                }

                val firebaseToken = deviceViewModel.getFirebaseToken()
                if (firebaseToken.isBlank()) {
                    FirebaseCrashlytics.getInstance().c("Firebase token is empty! Cannot proceed with email login!")
                    Logger.error(tag, "Firebase token is empty! Cannot proceed with email login!")
                    return@setOnClickListener
                }

                // The user is stored before the session request is made, carrying the same email
                // and token.
                loginViewModel.setUserForLogin(
                    UserForLogin(source = RegistrationSource.EMAIL, email = email, fcmToken = firebaseToken)
                )

                val emailSessionRequest = EmailSessionRequest(email, firebaseToken, LoginData.getLoginData(requireContext()))
                loginViewModel.createEmailSession(emailSessionRequest)
            }

            emailFragmentBack.setOnClickListener { requireActivity().onBackPressed() }
        }
    }
}
