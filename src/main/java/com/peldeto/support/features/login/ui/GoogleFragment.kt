/*
 * Runs Google sign-in for the login flow and turns the signed-in account into a backend session
 * request. When the view is created, it builds a sign-in client that asks for an ID token and
 * email, signs out any cached account, and registers an activity-result launcher that the login
 * button starts. The launcher's callback reads the account from the returned intent, fetches an
 * OAuth access token off the main thread, and passes a UserForLogin and a SocialSessionRequest to
 * the activity-shared LoginFlowViewModel. Sign-in, network and auth failures are logged and sent
 * to Crashlytics, and the view model is not called.
 */
package com.peldeto.support.features.login.ui

import android.accounts.Account
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.features.login.model.LoginData
import com.peldeto.support.features.login.model.RegistrationSource
import com.peldeto.support.features.login.model.SocialSessionRequest
import com.peldeto.support.features.login.model.UserForLogin
import com.peldeto.support.features.login.viewmodel.LoginFlowViewModel
import com.peldeto.support.utils.Logger
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import java.io.IOException
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class GoogleFragment : Fragment(R.layout.fragment_login_google) {

    /**
     * Koin's sharedViewModel is scoped to the host activity, so other fragments of the login flow
     * see the same instance and its user data.
     */
    private val loginFlowViewModel: LoginFlowViewModel by sharedViewModel()
    private val tag = "GoogleFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
        // Clears the client's cached sign-in before any new attempt starts.
        mGoogleSignInClient.signOut()

        val resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                lifecycleScope.launch {
                    try {
                        val task: Task<GoogleSignInAccount> =
                            GoogleSignIn.getSignedInAccountFromIntent(result.data)
                        // Throws ApiException when the sign-in failed or was cancelled, which
                        // skips everything below and goes to the first catch.
                        val account = task.getResult(ApiException::class.java)

                        val mAccount = Account(account?.email.orEmpty(), "com.google");
                        // GoogleAuthUtil.getToken blocks on network I/O and must not run on the
                        // main thread, so it runs on the IO dispatcher while the coroutine waits.
                        val token:String = withContext(Dispatchers.IO) {
                            GoogleAuthUtil.getToken(
                                requireContext(),
                                mAccount,
                                "oauth2:profile email"
                            );
                        }

                        Logger.log(tag, "Google login success")
                        val user =
                            UserForLogin(
                                token,
                                RegistrationSource.GOOGLE,
                                firstName = account?.givenName ?: "",
                                lastName = account?.familyName ?: "",
                                displayName = account?.displayName ?: "",
                            )
                        // The user is stored on the shared view model first, and then the same
                        // access token is sent as the session request's code.
                        loginFlowViewModel.setUserData(user)
                        loginFlowViewModel.loginWithGoogle(
                            SocialSessionRequest(
                                loginData = LoginData.getLoginData(requireContext()),
                                code = user.token
                            )
                        )
                    } catch (e: ApiException) {
                        Logger.log(tag, "Google login error")
                        e.printStackTrace()
                        // Only this branch adds a Crashlytics log message before recording the
                        // exception, and it also prints the stack trace.
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.log("Google login failed")
                        crashlytics.recordException(e)
                    } catch (e: IOException) {
                        Logger.log(tag, "Google login error")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e: GoogleAuthException) {
                        Logger.log(tag, "Google login error")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        // The intent's result comes back to the launcher registered above.
        view.findViewById<ConstraintLayout>(R.id.button_login_google)!!.setOnClickListener {
            resultLauncher.launch(mGoogleSignInClient.signInIntent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
