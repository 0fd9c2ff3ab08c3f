/*
 * Signs the user in to the CRM single sign-on backend through Google, Facebook or email, and
 * switches the same activity to a registration form when the backend answers a login with 412.
 * setupAuth builds the SSO client, the Facebook callback manager and the Google client, and
 * subscribes a SessionObserver to the store's login status stream. onActivityResult routes
 * provider results into handleGoogleSignIn or the Facebook callback. signInWithSource and
 * submitRegistration hand requests to the client together with callback objects built from this
 * activity. saveSession pushes true onto the login status stream, and login failures push false.
 * The registration fields are lateinit and are bound only in showRegistrationForm.
 */
package com.peldeto.support.ui.login

import android.accounts.Account
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.androidnetworking.error.ANError
import com.crashlytics.android.Crashlytics
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.api.CrmSsoClient
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.base.dialogs.BetaDialogs
import com.peldeto.support.model.appcontent.Country
import com.peldeto.support.model.login.EmailSessionRequest
import com.peldeto.support.model.login.GravitoState
import com.peldeto.support.model.login.LoginData
import com.peldeto.support.model.login.RegistrationRequest
import com.peldeto.support.model.login.Session
import com.peldeto.support.model.login.SessionResponse
import com.peldeto.support.model.login.SocialSessionRequest
import com.peldeto.support.model.login.UserForLogin
import com.peldeto.support.ui.views.LoadingDialogs
import com.peldeto.support.utils.AppLog
import com.peldeto.support.utils.ChatEligibility

import org.threeten.bp.LocalDateTime

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription


class LoginActivity : BaseActivity() {

    private lateinit var crmSsoClient: CrmSsoClient
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    private lateinit var facebookCallbackManager: CallbackManager
    /**
     * Application-wide store that persists the session and Gravito state and exposes the login
     * status stream that SessionObserver listens to.
     */
    private val sessionStore = SupportApplication.loginStore()
    private lateinit var loginManager: LoginManager
    /**
     * Request code that onActivityResult matches to send a result to handleGoogleSignIn. If it
     * matched a Facebook SDK request code, both branches there would run for one result.
     */
    private val RC_SIGN_IN = 1251

    private lateinit var googleButton: ConstraintLayout
    private lateinit var facebookButton: ConstraintLayout
    private lateinit var emailButton: Button
    private lateinit var loginDialog: Dialog
    private lateinit var loadingSpinner: Dialog
    /**
     * Holds the SessionObserver and Google account lookup subscriptions; clear() in onDestroy
     * unsubscribes them but leaves the composite usable.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Called from onCreate after bindViews. Registering facebookCallback here must happen before
     * any Facebook result reaches onActivityResult. requestIdToken asks Google to include an ID
     * token for the configured client with each signed-in account.
     */
    private fun setupAuth() {
        crmSsoClient = CrmSsoClient(this)
        facebookCallbackManager = CallbackManager.Factory.create()
        loginManager = LoginManager.getInstance()
        loginManager.registerCallback(facebookCallbackManager, facebookCallback)
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.google_login_client))
                .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        subscriptions.add(sessionStore.loginStatus().subscribe(SessionObserver(this)))
    }

    /**
     * Creates loginDialog and loadingSpinner, which onPause and the sign-in paths use without
     * checking, so this must run in onCreate before anything can show or dismiss them.
     */
    private fun bindViews() {
        googleButton = findViewById(R.id.button_login_google)
        facebookButton = findViewById(R.id.button_login_facebook)
        emailButton = findViewById(R.id.text_view_login_trad)

        googleButton.setOnClickListener(GoogleClickListener(this))
        facebookButton.setOnClickListener(FacebookClickListener(this))
        emailButton.setOnClickListener(EmailClickListener(this))

        loginDialog = BetaDialogs.create(getString(R.string.sso_login), getString(R.string.sso_magic_link_body), this)

        findViewById<Button>(R.id.text_view_login_skip).setOnClickListener(SkipClickListener(this))

        loadingSpinner = LoadingDialogs.create(this, getString(R.string.sso_logging_in))
    }

    /**
     * Called only from showRegistrationForm after the registration layout is set, so findViewById
     * resolves the spinner in that layout.
     */
    private fun setupCountrySpinner() {
        val countries = ChatEligibility.countries(this)
        val adapter = CountryAdapter(this, countries)
        val spinner = findViewById<Spinner>(R.id.input_user_country)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = CountrySelectedListener(this, adapter)
    }

    /**
     * The two checks are independent ifs rather than else-if, so a result is offered to the
     * Facebook SDK even after the Google branch has handled it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            val signInTask = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignIn(signInTask)
        }
        // Pass the activity result back to the Facebook SDK
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        bindViews()
        setupAuth()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the SessionObserver and account lookup subscriptions so they no longer call back
        // into this finished activity.
        subscriptions.clear()
    }

    /**
     * Dismisses each dialog only if it is showing, so a pause with nothing open does nothing.
     */
    override fun onPause() {
        super.onPause()
        if (loginDialog.isShowing) {
            loginDialog.dismiss()
        }
        if (loadingSpinner.isShowing) {
            loadingSpinner.dismiss()
        }
    }


    companion object {}

    /**
     * Chooses the provider label sent to the backend, the callback pair used for the request and
     * the title of the registration form.
     */
    enum class Source {
        FACEBOOK, GOOGLE, EMAIL
    }

    /**
     * Initialized during construction, even though it is declared below setupAuth. setupAuth runs
     * later, in onCreate, so the callback is never null when it is registered.
     */
    private val facebookCallback = FacebookLoginCallback(this)

    /**
     * Reads the registration layout fields, so it only works after showRegistrationForm has bound
     * them. Validation runs before the loading spinner is shown, so a form that fails validation
     * gives no spinner and no request. Example: source GOOGLE sends the label "Google" together
     * with the Google token.
     */
    private fun submitRegistration(login: UserForLogin) {
        val source = when (login.source) {
            Source.FACEBOOK -> "Facebook"
            Source.GOOGLE -> "Google"
            Source.EMAIL -> "Email"
        }
        val displayName = editTextDisplayName.text.toString()
        val firstName = editTextFirstName.text.toString()
        val lastName = editTextLastName.text.toString()
        val phoneNumber = editTextPhone.text.toString()
        // Null when nothing is selected or when the selected item is not a Country.
        val countryCode = (spinnerCountry.selectedItem as? Country)?.code
        val marketing = checkBoxMarketing.isChecked
        val terms = checkBoxTerms.isChecked
        val socialToken = login.token
        val loginInfo = LoginData.getLoginData(this)

        val registration = RegistrationRequest(
                displayName,
                firstName,
                lastName,
                phoneNumber,
                countryCode,
                marketing,
                terms,
                source,
                socialToken,
                login.email,
                login.fcmToken,
                loginInfo)

        if (!validateRegistration(registration)) {
            return
        }

        loadingSpinner.show()

        // Email registrations use RegisterSuccess/RegisterError. Facebook and Google both fall
        // into the else branch and share the Google register callbacks.
        if (login.source == Source.EMAIL) {
            crmSsoClient.register(registration,
                    RegisterSuccess(this),
                    RegisterError(this)
            )
        } else {
            crmSsoClient.register(registration,
                    GoogleRegisterSuccess(this), GoogleRegisterError(this))
        }
    }

    /**
     * Shows the spinner before the request, and every branch sends false as the third argument
     * along with the store's device id. The error callbacks receive the login so a 412 can reopen
     * it as a registration form.
     */
    private fun signInWithSource(login: UserForLogin) {
        loadingSpinner.show()
        val loginInfo = LoginData.getLoginData(this)
        when (login.source) {
            Source.FACEBOOK -> {
                val facebookRequest = SocialSessionRequest(loginInfo, login.token, false,SupportApplication.loginStore().deviceId())
                crmSsoClient.createSocialSession("Facebook", facebookRequest, FacebookSessionSuccess(this), FacebookSessionError(this, login))
            }
            Source.GOOGLE -> {
                val googleRequest = SocialSessionRequest(loginInfo, login.token, false,SupportApplication.loginStore().deviceId())
                crmSsoClient.createSocialSession("Google", googleRequest, GoogleSessionSuccess(this), GoogleSessionError(this, login))
            }
            Source.EMAIL -> {
                val sessionRequest = EmailSessionRequest(login.email, login.fcmToken, loginInfo, false,SupportApplication.loginStore().deviceId())
                crmSsoClient.createEmailSession(sessionRequest, EmailSessionSuccess(this), EmailSessionError(this, login))
            }
        }
    }

    /**
     * getResult throws ApiException when Google sign-in failed. On success the email is wrapped as
     * an Android Account of type "com.google". AccountObservable then runs on the io scheduler and
     * delivers its result on the main thread. Adding the subscription lets onDestroy cancel it.
     */
    private fun handleGoogleSignIn(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            val googleAccount = Account(account?.email, "com.google")
            subscriptions.add(Observable.unsafeCreate(AccountObservable(this, googleAccount)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(GoogleSignInSuccess(this, account), GoogleSignInError(this)))
        } catch (e: ApiException) {
            AppLog.log("LoginActivity", "Google login error")
            e.printStackTrace()
            // Pushes false so SessionObserver learns that this sign-in ended without a session.
            sessionStore.loginStatus().onNext(false)
            Crashlytics.log("Google login failed")
            Crashlytics.logException(e)
        }
    }

    /**
     * Checks the rules in order and stops at the first failure, so only one field is flagged at a
     * time. Example: with terms accepted, the display name "Al" (2 characters) fails and its field
     * is flagged, while "Ali" (3 characters) passes on to the first-name check.
     */
    private fun validateRegistration(request: RegistrationRequest): Boolean {
        if (!request.termsAccepted) {
            checkBoxTerms.error = ""
            return false
        }
        if (request.displayName.length < 3) {
            editTextDisplayName.error = ""
            return false
        }
        if (request.firstName.length < 3) {
            editTextFirstName.error = ""
            return false
        }
        if (request.lastName.length < 3) {
            editTextLastName.error = ""
            return false
        }
        return true
    }

    /**
     * For every error code this pushes false and dismisses the spinner before branching. Example:
     * a 412 for a Google login opens the registration form titled with sso_register_google. A 422
     * only shows the display-name snackbar, and any other code is reported to Crashlytics.
     */
    private fun handleLoginError(anError: ANError, login: UserForLogin) {
        AppLog.log("Error", anError.errorBody)
        AppLog.log("Error", anError.errorDetail)
        AppLog.log("Error", anError.errorCode.toString())
        sessionStore.loginStatus().onNext(false)
        loadingSpinner.dismiss()

        if (anError.errorCode == 412) {
            showRegistrationForm(login)
        } else if (anError.errorCode == 422) {
            showSnackbar(findViewById(R.id.login_root), getString(R.string.sso_error_display_name))
        } else {
            Crashlytics.log("CRM login failed")
            Crashlytics.logException(anError)
            showSnackbar(findViewById(R.id.login_root), getString(R.string.sso_error))
        }
    }

    /**
     * The session is stamped with the local time at which it is stored. true is emitted only after
     * both the session and the Gravito state have been written.
     */
    private fun saveSession(response: SessionResponse) {
        AppLog.log("LoginActivity", "Sign in success")
        loadingSpinner.dismiss()
        sessionStore.storeSession(Session(response.accessToken, response.refreshToken, LocalDateTime.now()))
        sessionStore.storeGravitoState(GravitoState(response.gravitoOpUid, response.gravitoUid))
        sessionStore.loginStatus().onNext(true)
    }

    /**
     * Replaces the whole content view, so the login buttons bound in bindViews are no longer on
     * screen. spinnerCountry ends up as the same view that setupCountrySpinner configured. For
     * EMAIL the title is the button label, then ": ", then the address. That title is shown on the
     * button and passed to RegisterButtonClick.
     */
    private fun showRegistrationForm(login: UserForLogin) {
        setContentView(R.layout.activity_register)
        setupCountrySpinner()

        editTextDisplayName = findViewById(R.id.input_display_name)
        editTextFirstName = findViewById(R.id.input_first_name)
        editTextLastName = findViewById(R.id.input_last_name)
        editTextPhone = findViewById(R.id.input_phone_number)
        spinnerCountry = findViewById(R.id.input_user_country)
        checkBoxMarketing = findViewById(R.id.checkbox_marketing)
        checkBoxTerms = findViewById(R.id.checkbox_terms)
        registerButton = findViewById(R.id.button_register)

        editTextDisplayName.setText(login.displayName)
        editTextFirstName.setText(login.firstName)
        editTextLastName.setText(login.lastName)

        val title = when (login.source) {
            Source.FACEBOOK -> getString(R.string.sso_register_facebook)
            Source.GOOGLE -> getString(R.string.sso_register_google)
            Source.EMAIL -> getString(R.string.sso_register_button_traditional) + ": " + login.email
        }

        registerButton.text = title
        registerButton.setOnClickListener(RegisterButtonClick(this, title, login))

        findViewById<TextView>(R.id.login_button_user_agreement).setOnClickListener(UserAgreementClick(this))
        findViewById<TextView>(R.id.login_button_privacy_policy).setOnClickListener(PrivacyPolicyClick(this))
    }

    /**
     * Here 412 means the display name is reserved, not that registration is needed as in
     * handleLoginError. Unlike that method, this one does not push false onto the login status
     * stream.
     */
    private fun handleRegisterError(anError: ANError) {
        AppLog.log("Error", "${anError.errorBody}")
        AppLog.log("Error", "${anError.errorDetail}")
        AppLog.log("Error", anError.errorCode.toString())
        loadingSpinner.dismiss()
        // TODO: Handle this better
        if (anError.errorCode == 412) {
            editTextDisplayName.error = "Display name reserved"
        } else {
            showSnackbar(registerButton, getString(R.string.sso_error))
            Crashlytics.log("CRM register failed")
            Crashlytics.logException(anError)

        }
    }

    /**
     * The white background is always applied. The 12 sp text size is applied only if the
     * Snackbar's text view is found under R.id.snackbar_text.
     */
    private fun showSnackbar(v: View, message: String) {
        val snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(Color.WHITE)
        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        if (textView != null) {
            textView.textSize = 12f
        }
        snackbar.show()
    }

    /**
     * Unset until showRegistrationForm binds them; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var registerButton: Button
    lateinit var editTextDisplayName: EditText
    lateinit var editTextFirstName: EditText
    lateinit var editTextLastName: EditText
    lateinit var editTextPhone: EditText
    lateinit var spinnerCountry: Spinner
    lateinit var checkBoxMarketing: CheckBox
    lateinit var checkBoxTerms: CheckBox
}
