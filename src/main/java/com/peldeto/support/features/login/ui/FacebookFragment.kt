/*
 * Runs a Facebook login from a button and passes the resulting token and profile names to the
 * shared LoginFlowViewModel. onViewCreated creates a callback manager and registers loginCallback
 * on the LoginManager, and a click starts a login that asks for the "email" permission. The
 * outcome comes back through onActivityResult, which forwards Facebook request codes to the
 * callback manager. The manager then calls loginCallback. On success, the user is set and a social
 * session is created at once if a current Profile exists; otherwise this happens when a
 * ProfileTracker later reports a non-null profile.
 */
package com.peldeto.support.features.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.features.login.model.LoginData
import com.peldeto.support.features.login.model.RegistrationSource
import com.peldeto.support.features.login.model.SocialSessionRequest
import com.peldeto.support.features.login.model.UserForLogin
import com.peldeto.support.features.login.viewmodel.LoginFlowViewModel
import com.peldeto.support.utils.Logger

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FacebookFragment : Fragment(R.layout.fragment_login_facebook) {
    private val logTag = "FacebookFragment"
    private val viewModel: LoginFlowViewModel by sharedViewModel()
    /**
     * Assigned only in onViewCreated, so onActivityResult reaching it before the view exists would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var facebookCallbackManager: CallbackManager

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes that are not Facebook's are ignored here.
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view gets a fresh manager, and loginCallback is registered on it on the next
        // line.
        facebookCallbackManager = CallbackManager.Factory.create()
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(facebookCallbackManager, loginCallback)
        loginManager.k()
        view.findViewById<ConstraintLayout>(R.id.button_login_facebook)
            .setOnClickListener {
                com.facebook.FacebookSdk.F(true)
                com.facebook.FacebookSdk.c()
                loginManager.i(this@FacebookFragment, listOf("email"))
            }
    }

    /**
     * Property initializers run when the fragment is constructed, so this object already exists
     * when onViewCreated registers it, even though it is declared below.
     */
    private val loginCallback = object : FacebookCallback<LoginResult> {
        // Only a fixed message is logged; the exception itself is not recorded and the view model
        // is not called.
        override fun onError(exception: FacebookException?) {
            FirebaseCrashlytics.getInstance().log("Facebook login failed")
            Logger.log(logTag, "Facebook login failed!")
        }

        override fun onSuccess(loginResult: LoginResult?) {
            Logger.log(logTag, "Facebook login success")
            Logger.log(logTag, loginResult.toString())

            // The token and profile come from the SDK's current state, not from loginResult.
            val token = AccessToken.getCurrentAccessToken()
            val profile = Profile.getCurrentProfile()

            if (Profile.getCurrentProfile() == null) {
                // Profile not loaded yet: wait for it before logging in
                object : ProfileTracker() {
                    override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile?) {
                        // A null profile skips both view model calls, but the call below still
                        // runs after every change.
                        if (currentProfile != null) {
                            viewModel.setUserForLogin(
                                UserForLogin(
                                    token = token.q(),
                                    registrationSource = RegistrationSource.FACEBOOK,
                                    userFirstname = currentProfile.firstName,
                                    userLastname = currentProfile.lastName,
                                    userName = currentProfile.name
                                )
                            )
                            // The user is stored first, then the session request is sent, with the
                            // same token value as its code.
                            viewModel.createSocialSession(
                                SocialSessionRequest(
                                    loginData = LoginData.getLoginData(
                                        requireContext()
                                    ),
                                    code = token.q()
                                )
                            )
                        }
                        this.d()
                    }
                }
            } else {
                // Same two calls as in the tracker branch, using the profile read before the null
                // check.
                viewModel.setUserForLogin(
                    UserForLogin(
                        token = token.q(),
                        registrationSource = RegistrationSource.FACEBOOK,
                        userFirstname = profile.firstName,
                        userLastname = profile.lastName,
                        userName = profile.name
                    )
                )
                viewModel.createSocialSession(
                    SocialSessionRequest(
                        loginData = LoginData.getLoginData(
                            requireContext()
                        ),
                        code = token.q()
                    )
                )
            }
        }

        // A cancel is only logged, so the flow stays on this screen with no view model change.
        override fun onCancel() {
            Logger.log(logTag, "Facebook login cancelled!")
        }
    }

    /**
     * Only calls super; the callback registered in onViewCreated is not removed here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
