/*
 * Runs the sign-in screen, where a user either types an email address or picks a Google account.
 * Email sign-in goes through EmailViewModel and, on success, opens the email-sent screen with the
 * returned token. Google sign-in launches the account picker, fetches an OAuth token off the main
 * thread and hands it to LoginFlowViewModel, whose loginState saves the session and updates the
 * device. That update then flips the session state, which loads the profile, optionally logs the
 * user in to Braze and navigates away. A NoUserFound answer from either path routes to
 * registration, and the shared mode value (1 or 2) decides the header texts.
 */
package com.peldeto.support.features.login.ui

import android.accounts.Account
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Patterns
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.auth.AuthEvents
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.databinding.FragmentLoginBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.analytics.HmdBrazeAttributes
import com.peldeto.support.features.device.viewmodel.DeviceViewModel
import com.peldeto.support.features.login.model.EmailSessionRequest
import com.peldeto.support.features.login.model.Failure
import com.peldeto.support.features.login.model.FailureReason
import com.peldeto.support.features.login.model.Loading
import com.peldeto.support.features.login.model.LoginData
import com.peldeto.support.features.login.model.RegistrationSource
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.features.login.model.SessionResponse
import com.peldeto.support.features.login.model.SocialSessionRequest
import com.peldeto.support.features.login.model.Success
import com.peldeto.support.features.login.model.UserForLogin
import com.peldeto.support.features.login.viewmodel.EmailViewModel
import com.peldeto.support.features.login.viewmodel.LoginFlowViewModel
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.features.profile.model.Profile
import com.peldeto.support.features.profile.viewmodel.ProfileViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import com.peldeto.support.utils.Status
import com.peldeto.support.utils.navigateIfDifferent
import consent.ConsentStore
import dialogs.dismissProgressDialog
import dialogs.showProgressDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDateTime
import snackbar.SnackbarBuilder
import java.io.IOException

/**
 * Inflates fragment_login through the Fragment constructor; onCreateView only swaps in a themed
 * inflater before that default inflation runs.
 */
class LoginFragment : Fragment(R.layout.fragment_login), ViewBindingHost {
    // region - View binding, DI

    private val binding by viewBinding(FragmentLoginBinding::bind)
    /**
     * Scoped to the activity by sharedViewModel, so the mode, login state and user data set here
     * are the same instance other fragments get from sharedViewModel in that activity.
     */
    private val loginFlowViewModel by sharedViewModel<LoginFlowViewModel>()
    /**
     * Fragment-scoped, unlike loginFlowViewModel; it owns the saved session and the signed-in
     * state that starts the post-login sequence in onViewCreated.
     */
    private val loginViewModel by viewModel<SessionViewModel>()
    private val emailViewModel by viewModel<EmailViewModel>()
    private val deviceViewModel by viewModel<DeviceViewModel>()
    private val profileViewModel by viewModel<ProfileViewModel>()
    /**
     * Login, email subscription and custom attributes reach this tracker only inside the isBeta or
     * isBrazeEnabled branch of the profile observer, including the call in loadUserPartyId.
     */
    private val sessionTracker: BrazeTracker by inject()
    /**
     * Marketing and analytics consent are read at login time and passed straight to
     * sessionTracker.login.
     */
    private val sessionPrefs: ConsentStore by inject()
    /**
     * Set once in onCreate and forwarded unchanged to registration and to the email-sent screen.
     */
    private var fromOnboarding = false

    // endregion

    // region - Lifecycle

    private lateinit var googleClient: GoogleSignInClient
    /**
     * Both launcher and client are set in onCreate because the Activity Result API only allows
     * registerForActivityResult before the fragment is started.
     */
    private lateinit var googleLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both give false.
        fromOnboarding = arguments?.getBoolean("fromOnboarding", false) == true
        // Asks for an ID token for the web client id plus the email scope; onGoogleResult later
        // reads the account's email and names from this sign-in.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        googleClient = GoogleSignIn.getClient(requireActivity(), gso)
        googleLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onGoogleResult(result)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Wraps the activity in Theme_MyHMD and clones the inflater, so the constructor layout is
        // inflated with that theme whatever theme the activity uses.
        val themeContext = ContextThemeWrapper(activity, R.style.Theme_MyHMD)
        val themeInflater = inflater.cloneInContext(themeContext)

        // Fragment's default onCreateView inflates the layout id given to the constructor with the
        // inflater passed in here.
        return super.onCreateView(themeInflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backImage.setOnClickListener(::onBackClick)
        binding.secondaryButton.setOnClickListener(::onGoogleSignInClick)
        binding.emailField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Runs after every edit: the continue button is enabled only while the text passes
                // isEmailValid, and any error set by onEditorAction is cleared as soon as the user
                // types.
                binding.primaryButton.isEnabled = isEmailValid()
                binding.inputLayout.error = null
            }

            override fun beforeTextChanged(
                char: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(char: CharSequence?, start: Int, before: Int, count: Int) =
                Unit
        })
        // The keyboard path checks the email itself and shows an error, while the button path
        // relies on the watcher above keeping the button disabled for invalid input.
        binding.emailField.setOnEditorActionListener(::onEditorAction)
        binding.primaryButton.setOnClickListener(::onContinueClick)
        binding.messageText.run {
            // Both format arguments of txt_term_and_condition get the same URI and the result is
            // shown as HTML; the click listener on the whole view opens the terms screen.
            val html = String.format(
                resources.getString(R.string.txt_term_and_condition),
                "myphone://terms",
                "myphone://terms"
            )

            text = Html.fromHtml(html, 0)
            setOnClickListener(::onTermsClick)
        }
        // Calls toggleMode on the shared view model; whatever mode it posts is rendered by the
        // mode observer below, which also rewrites this text.
        binding.titleText.setOnClickListener(::onHelpClick)

        // mode 1: sign-in, mode 2: expanded sign-in
        loginFlowViewModel.modeLiveData.observe(viewLifecycleOwner, { mode ->
            when (mode) {
                // Values other than 1 and 2, including null before any mode is set, leave the
                // header texts as the layout defines them.
                2 -> {
                    binding.header.title.setText(R.string.onboarding_sign_in_login_title)
                    binding.header.subtitle.setText(R.string.onboarding_sign_in_desc2)
                    binding.titleText.text = Html.fromHtml(getString(R.string.or_title2), 0)
                }
                1 -> {
                    binding.header.title.setText(R.string.login_label)
                    binding.header.subtitle.setText(R.string.login_subtitle)
                    binding.titleText.text = Html.fromHtml(getString(R.string.txt_help_sign_in), 0)
                }
            }
        })

        // Only a true state starts the sequence of progress dialog, profile load and navigation;
        // false does nothing. A failed profile load still dismisses the dialog and navigates, so a
        // profile error does not keep the user on this screen.
        loginViewModel.getSessionState().observe(viewLifecycleOwner, { state ->
            if (state) {
                this@LoginFragment.showProgressDialog()
                profileViewModel.loadProfile().observe(viewLifecycleOwner, { status ->
                    when (status.status) {
                        Status.FAILURE -> {
                            this.dismissProgressDialog()
                            navigateAfterLogin()
                        }
                        Status.SUCCESS -> {
                            // the signed-in user is reported to Braze only when it is active
                            if (SupportApplication.isBeta() || sessionTracker.isBrazeEnabled()) {
                                val profile = status.data as Profile? ?: return@observe
                                val partyId = profile.partyId
                                // A null or empty partyId is looked up by email through
                                // loadUserPartyId, which then does the tracker login and
                                // navigation; with no email either, Braze login is skipped and
                                // navigation happens at once.
                                if (partyId.isNullOrEmpty()) {
                                    if (profile.email.isNotEmpty()) {
                                        loadUserPartyId(
                                            profile.email,
                                            profile.newsletterOptIn != null
                                        )
                                    } else {
                                        this.dismissProgressDialog()
                                        navigateAfterLogin()
                                    }
                                } else {
                                    sessionTracker.login(
                                        partyId,
                                        sessionPrefs.marketingConsent(),
                                        sessionPrefs.analyticsConsent(),
                                        profile.newsletterOptIn != null
                                    )
                                    this.dismissProgressDialog()
                                    navigateAfterLogin()
                                }
                                // Subscription status is sent only for a non-null opt-in, while
                                // SIGNED_IN is set to true whichever party-id branch ran above.
                                profile.newsletterOptIn?.let {
                                    // set subscription status
                                    sessionTracker.setEmailSubscription(it)
                                }
                                // signed in attribute
                                sessionTracker.setCustomBooleanAttribute(
                                    HmdBrazeAttributes.SIGNED_IN,
                                    true
                                )
                            } else {
                                this.dismissProgressDialog()
                                navigateAfterLogin()
                            }
                        }
                        else -> {}
                    }

                })
            }
        })

        // Drives the Google path: Loading shows the dialog, Success and Failure each end with
        // resetLoginState, since LiveData hands its latest value to every newly attached observer.
        loginFlowViewModel.loginState.observe(viewLifecycleOwner, { state ->
            when (state) {
                is Loading -> {
                    this.showProgressDialog(R.string.sign_in_progress)
                }
                is Success -> {
                    Logger.warn("LoginFragment", "Sign in success")
                    if (state.data is SessionResponse) {
                        val accessToken = state.data.accessToken
                        val refreshToken = state.data.refreshToken
                        // The session's creation time is stamped locally with LocalDateTime.now(),
                        // not taken from the response.
                        loginViewModel.saveSession(Session(accessToken, refreshToken, LocalDateTime.now()))
                        val device = deviceViewModel.getDevice()
                        // The device update's result is not inspected; any emission, success or
                        // failure, dismisses the dialog and completes login.
                        deviceViewModel.getUpdateDeviceLiveData(device).observe(viewLifecycleOwner, {
                            this.dismissProgressDialog()
                            // The signed-in state for the session saved above is posted once the
                            // device update emits its first result.
                            loginViewModel.completeLogin()
                        })
                    } else {
                        // A Success whose data is not a SessionResponse only closes the dialog; no
                        // session is saved and the screen stays.
                        this.dismissProgressDialog()
                    }
                    loginFlowViewModel.resetLoginState()
                }
                is Failure -> {
                    this.dismissProgressDialog()
                    when (state.reason) {
                        // onGoogleResult has already stored the Google profile with setUserData
                        // before this failure can arrive.
                        FailureReason.NoUserFound -> navigateToRegistration()
                        // This case anchors its snackbar on the fragment's root view; the
                        // remaining cases use loginRoot and share the not-signed-in message.
                        FailureReason.DisplayNameConflict -> SnackbarBuilder.of(
                            requireView(),
                            getString(R.string.msg_login_error_on_sign_up)
                        ).show()
                        FailureReason.UnknownHttpCode -> {
                            SnackbarBuilder.of(binding.loginRoot,
                                getString(R.string.msg_user_not_signed_in)).show()
                        }
                        else -> {
                            Logger.warn("LoginFragment", "Unexpected login failure!")
                            SnackbarBuilder.of(binding.loginRoot,
                                getString(R.string.msg_user_not_signed_in)
                            ).show()
                        }
                    }
                    loginFlowViewModel.resetLoginState()
                }
                // no op
                else -> {}
            }
        })
    }

    // region - Helpers
    private fun navigateAfterLogin() {
        // Flags are checked in order, so fromMyAccount wins over fromSubs; with neither flag, or
        // no arguments at all, the login screen is popped off the back stack.
        val arguments = arguments
        if (arguments != null && arguments.getBoolean("fromMyAccount")) {
            navigateIfDifferent(findNavController(), R.id.myAccountFragment)
        } else if (arguments != null && arguments.getBoolean("fromSubs")) {
            navigateIfDifferent(findNavController(), R.id.support_section_link)
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Signing the client out first makes the picker ask for an account again instead of reusing
     * the last one silently.
     */
    private fun startGoogleSignIn() {
        googleClient.signOut()
        googleLauncher.launch(googleClient.signInIntent)
    }

    /**
     * Used only when the profile has no party id; success and failure both dismiss the dialog
     * opened by the session observer and navigate, so a failed lookup only skips the tracker
     * login.
     */
    private fun loadUserPartyId(email: String, newsletterOptIn: Boolean) {
        profileViewModel.loadPartyId(email).observe(viewLifecycleOwner, { status ->
            when (status.status) {
                Status.SUCCESS -> {
                    sessionTracker.login(
                        status.data as String,
                        sessionPrefs.marketingConsent(),
                        sessionPrefs.analyticsConsent(),
                        newsletterOptIn
                    )
                    this.dismissProgressDialog()
                    navigateAfterLogin()
                }
                Status.FAILURE -> {
                    this.dismissProgressDialog()
                    navigateAfterLogin()
                }
                else -> {}
            }
        })
    }

    private fun navigateToRegistration() {
        // The generated direction carries fromOnboarding, so registration receives the same flag
        // this screen got.
        val action = LoginFragmentDirections.actionLoginToRegistration(fromOnboarding)
        navigateIfDifferent(findNavController(), action)
    }

    /**
     * Runs in lifecycleScope so the blocking GoogleAuthUtil.getToken call can move to
     * Dispatchers.IO while the rest stays on the main thread; the coroutine is cancelled when the
     * fragment is destroyed.
     */
    private fun onGoogleResult(result: ActivityResult) {
        lifecycleScope.launch {
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {
                // getResult throws ApiException when the picker is cancelled or sign-in fails,
                // which ends in onGoogleLoginFailed.
                val account = task.getResult(ApiException::class.java)
                // login with Google
                val acc = Account(account?.email.orEmpty(), "com.google")
                val token = withContext(Dispatchers.IO) {
                    GoogleAuthUtil.getToken(requireContext(), acc, "oauth2:profile email")
                }
                val userData = UserForLogin(
                    token = token,
                    source = RegistrationSource.GOOGLE,
                    firstName = account?.givenName ?: "",
                    lastName = account?.familyName ?: "",
                    displayName = account?.displayName ?: "",
                    email = account!!.email ?: ""
                )
                // User data is stored before the login call, so it is already in place if the
                // server answers NoUserFound and registration follows.
                loginFlowViewModel.setUserData(userData)
                val loginData = LoginData.getLoginData(requireContext())
                loginFlowViewModel.loginWithGoogle(
                    SocialSessionRequest(
                        loginData = loginData,
                        code = userData.token
                    )
                )
            } catch (e: ApiException) {
                onGoogleLoginFailed(e)
            } catch (e: IOException) {
                onGoogleLoginFailed(e)
            } catch (e: GoogleAuthException) {
                onGoogleLoginFailed(e)
            }
        }
    }

    /**
     * Writes a local warning, records the exception plus a log line in Crashlytics, then shows a
     * fixed message on the fragment's view.
     */
    private fun onGoogleLoginFailed(e: Exception) {
        Logger.warn("LoginFragment", "Google login error", e)
        val instance = FirebaseCrashlytics.getInstance()
        instance.recordException(e)
        instance.log("Google login failed!")
        SnackbarBuilder.of(requireView(), "Google login temporarily unavailable.").show()
    }

    // endregion

    // region - OnClick listeners

    private fun onBackClick(view: View) = findNavController().popBackStack()

    private fun onGoogleSignInClick(view: View) {
        // Only the Google start event is posted here; the email start event is posted in
        // onContinueClick, and only in mode 1.
        AnalyticsRepository.get().postEvent(AuthEvents.InitiatedGoogleSignInWorkflow)
        startGoogleSignIn()
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Matches the IME Done action or a hardware Enter key-down, so one Enter press (down then
        // up) starts at most one attempt; true is returned for every call, so the editor's default
        // action never runs.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
            (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
        ) {
            if (isEmailValid()) {
                // The device label is passed as the token parameter of continueEmailLogin, where
                // it becomes fcmToken.
                continueEmailLogin(binding.emailField.text.toString(), deviceViewModel.getDeviceLabel())
                binding.inputLayout.error = null
            } else {
                binding.inputLayout.error = getString(R.string.validation_enter_valid_email_address)
            }
        }

        return true
    }

    private fun onContinueClick(view: View) {
        val text = binding.emailField.text.toString()
        val label = deviceViewModel.getDeviceLabel()
        // Mode 1 posts the email sign-in event before continuing, mode 2 continues without it, and
        // any other value, null included, ignores the tap.
        when (loginFlowViewModel.modeLiveData.value) {
            1 -> {
                AnalyticsRepository.get().postEvent(AuthEvents.InitiatedEmailSignInWorkflow)
                continueEmailLogin(text, label)
            }
            2 -> continueEmailLogin(text, label)
        }
    }

    private fun onTermsClick(view: View) = navigateIfDifferent(
        navController = view.findNavController(),
        resId = R.id.action_login_to_terms
    )

    private fun onHelpClick(view: View) {
        loginFlowViewModel.toggleMode()
    }

    // endregion

    fun continueEmailLogin(email: String, token: String) {
        // A blank token, for example an empty device label, stops here with a Crashlytics log, a
        // warning and a snackbar instead of sending a request.
        if (token.isNotBlank()) {
            // showPinCode is true for every request built here, and LoginData is rebuilt from the
            // context on each attempt.
            val req = EmailSessionRequest(
                email = email,
                fcmToken = token,
                loginData = LoginData.getLoginData(requireContext()),
                showPinCode = true
            )
            val ld = emailViewModel.login(req)
            // Each call attaches a new observer tied to the view lifecycle; SUCCESS passes
            // resource.data on as the email-sent screen's token argument together with the email
            // and fromOnboarding.
            ld.observe(viewLifecycleOwner, { resource ->
                when (resource!!.status) {
                    Status.LOADING -> this.showProgressDialog()
                    Status.SUCCESS -> {
                        this.dismissProgressDialog()
                        val bundle = bundleOf(
                            "token" to resource.data,
                            "email" to email,
                            "fromOnboarding" to fromOnboarding
                        )
                        navigateIfDifferent(findNavController(), R.id.action_login_to_email_sent, bundle)
                    }
                    Status.FAILURE -> {
                        this.dismissProgressDialog()
                        // The reason is cast to the nullable error type; null or any unlisted
                        // value falls to the empty branch, leaving only the dismissed dialog.
                        when (resource.reason as EmailViewModel.EmailLoginError?) {
                            EmailViewModel.EmailLoginError.NoUserFound -> {
                                // Stores what registration receives from this screen: source
                                // EMAIL, the typed email and the token as fcmToken.
                                loginFlowViewModel.setUserData(
                                    UserForLogin(
                                        source = RegistrationSource.EMAIL,
                                        email = email,
                                        fcmToken = token
                                    )
                                )
                                navigateToRegistration()
                            }
                            EmailViewModel.EmailLoginError.Crash, EmailViewModel.EmailLoginError.UnknownHttpCode -> {
                                // The keyboard is hidden first, and the snackbar is anchored on
                                // the activity's content view rather than this fragment's view.
                                val service = requireActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                service.hideSoftInputFromWindow(view?.windowToken, 0)
                                SnackbarBuilder
                                    .of(
                                        requireActivity().findViewById(android.R.id.content),
                                        getString(R.string.msg_user_not_signed_in)
                                    ).show()
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            })
        } else {
            val instance = FirebaseCrashlytics.getInstance()
            instance.log("Firebase token is empty! Cannot proceed with email login!")
            Logger.warn(
                "LoginFragment",
                "Firebase token is empty! Cannot proceed with email login!"
            )
            SnackbarBuilder.of(binding.root, getString(R.string.msg_user_not_signed_in)).show()
        }
    }

    fun isEmailValid(): Boolean {
        return !binding.emailField.text.isNullOrBlank()
            && Patterns.EMAIL_ADDRESS.matcher(binding.emailField.text.toString()).matches()
    }

    // endregion

    companion object
}
