/*
 * Shows the community forum inside a WebView and signs the user into it. On view creation the
 * WebView gets a chrome client that sends file uploads to the system content picker, and a view
 * client that intercepts sign-in, sign-out, register, mail and phone links. The login state drives
 * the flow. When logged out, the view model's forum login is observed, its cookies are stored and
 * the OAuth entry URL is loaded. When logged in, saved WebView state is restored or the base forum
 * URL from Remote Config is loaded. The progress overlay and the awaitingLogin flag are shared
 * between the login flow and onPageFinished, which clears both once a page outside the OAuth entry
 * paths finishes.
 */
package com.peldeto.support.features.community.ui

import analytics.Screens
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.databinding.CommunityWebViewBinding
import analytics.AnalyticsEvents
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.community.model.VanillaFailure
import com.peldeto.support.features.community.viewmodel.CommunityViewModel
import com.peldeto.support.features.login.viewmodel.CommunityLoginViewModel
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import com.peldeto.support.utils.Status
import com.peldeto.support.utils.navigateTo
import org.koin.androidx.viewmodel.ext.android.viewModel

class VanillaFragment : Fragment(R.layout.community_web_view) {
    private val loginViewModel by viewModel<CommunityLoginViewModel>()
    private val communityViewModel by viewModel<CommunityViewModel>()
    private val binding: CommunityWebViewBinding by viewBinding(CommunityWebViewBinding::bind)

    /**
     * Set by onShowFileChooser before the picker opens and answered in onFilesPicked; because it
     * is lateinit, onFilesPicked checks that it is initialized first.
     */
    private lateinit var filePathCallback: ValueCallback<Array<Uri>>

    /**
     * True from the moment a logged-out state starts the forum login until a page outside the
     * OAuth entry paths finishes loading. While it is true, a logged-in emission does not load the
     * base URL, so it cannot replace the OAuth URL that logInToVanilla loads just before
     * markLoggedIn.
     */
    private var awaitingLogin = false

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created.
     */
    private val imagePickerLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents(),
    ) { uris -> onFilesPicked(uris) }

    override fun onResume() {
        super.onResume()
        AnalyticsRepository.instance().log(Screens.community())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The binding needs a live view; state can be saved after the view is gone, and then no
        // WebView history is kept.
        if (view == null) return
        binding.webView.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.webView.let { webView ->
            webView.webChromeClient = FileChooserChromeClient()
            webView.webViewClient = NavigationWebViewClient()
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            // Lets the WebView keep third-party cookies as well as the forum's own.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

            // Tied to viewLifecycleOwner, so the callback is removed with the view; back walks the
            // WebView history first and only then leaves the screen.
            requireActivity()
                .onBackPressedDispatcher
                .addCallback(
                    viewLifecycleOwner,
                    object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            if (webView.canGoBack()) {
                                webView.goBack()
                            } else {
                                findNavController().popBackStack()
                            }
                        }
                    },
                )
            loginViewModel.loginState.observe(viewLifecycleOwner) { isLoggedIn ->
                if (isLoggedIn) {
                    // A recreated fragment restores the page and history saved in
                    // onSaveInstanceState instead of reloading the forum.
                    if (savedInstanceState != null) {
                        webView.restoreState(savedInstanceState)
                        hideProgress()
                    } else if (!awaitingLogin) {
                        // The forum base URL comes from Remote Config, under the key held in the
                        // vanilla_url string resource.
                        webView.loadUrl(Firebase.remoteConfig[getString(R.string.vanilla_url)].asString())
                    }
                } else {
                    awaitingLogin = true
                    logInToVanilla()
                }
            }
        }
    }

    private fun hideProgress() {
        if (view == null) return
        binding.progress.root.visibility = View.GONE
    }

    private fun onFilesPicked(uris: List<@JvmSuppressWildcards Uri>) {
        // Does nothing if the page never asked for a file; an empty selection passes an empty
        // array.
        if (::filePathCallback.isInitialized) filePathCallback.onReceiveValue(uris.toTypedArray())
    }

    private fun logInToVanilla() {
        // Observed with the view lifecycle, so updates stop when the view is destroyed.
        communityViewModel.loginToVanilla().observe(viewLifecycleOwner) { response ->
            when (response.status) {
                Status.LOADING -> showProgress()

                Status.SUCCESS -> {
                    val remoteConfig = Firebase.remoteConfig
                    val vanillaUrl = remoteConfig[getString(R.string.vanilla_url)].asString()
                    response.data!!.let { data ->
                        val cookies = data.cookies
                        val state = data.state
                        // Cookie values and the OAuth code are session secrets and stay out of the log
                        Logger.log("cookies", "${cookies.size} cookies")
                        Logger.log("state", state)
                        Logger.log("VanillaUrl", vanillaUrl)
                        // Cookies are stored for the forum URL and flushed before the OAuth URL is
                        // loaded, so that request already carries them.
                        cookies.forEach { CookieManager.getInstance().setCookie(vanillaUrl, it) }
                        CookieManager.getInstance().flush()
                        // No separator is added, so the Remote Config URL must end with a slash: a
                        // base of B/ gives B/entry/oauth2?code=…&state=….
                        val appConnectUrl = "${vanillaUrl}entry/oauth2?code=${data.code}&state=${state}"
                        Logger.log(TAG, "Final Vanilla login url ${vanillaUrl}entry/oauth2")
                        binding.webView.loadUrl(appConnectUrl)
                        // Marked after loadUrl. Because awaitingLogin is still true, the logged-in
                        // emission that follows does not load the base URL over this one. The
                        // overlay stays up until onPageFinished sees a page outside the OAuth
                        // paths.
                        loginViewModel.markLoggedIn()
                    }
                }

                Status.FAILURE -> {
                    // Forbidden or unauthorized drops the app session and sends the user to the
                    // native login screen; any other failure is only logged. Both paths hide the
                    // overlay.
                    when (response.error) {
                        VanillaFailure.FORBIDDEN,
                        VanillaFailure.UNAUTHORIZED,
                        -> {
                            loginViewModel.signOut()
                            AnalyticsRepository.instance().log(AnalyticsEvents.event("community_forums"))
                            findNavController().navigateTo(R.id.action_global_to_loginFragment)
                        }

                        else -> Logger.log(TAG, "Encountered an unexpected error in Community Login!")
                    }
                    hideProgress()
                }

                else -> {}
            }
        }
    }

    /**
     * Runs when the forum's own sign-out link is followed. It clears the app session and writes a
     * fixed cookie for the current page URL, flushed so it is stored at once.
     */
    private fun signOutForums() {
        Logger.log(TAG, "DEAUTH FORUMS")
        loginViewModel.signOut()

        CookieManager.getInstance().setCookie(
            binding.webView.url,
            "vf_peldeto_MIRJ4=as; path=/",
        )
        CookieManager.getInstance().flush()
    }

    private fun showProgress() {
        binding.progress.root.visibility = View.VISIBLE
    }

    companion object {
        const val TAG = "VanillaFragment"
    }

    inner class FileChooserChromeClient : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView,
            fpc: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams,
        ): Boolean {
            return try {
                filePathCallback = fpc
                // Always asks for images, whatever the page's file chooser parameters request.
                imagePickerLauncher.launch("image/*")
                // Returning true tells the WebView that the callback will be answered later, by
                // onFilesPicked.
                true
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(requireContext(), "Cannot open file chooser", Toast.LENGTH_LONG).show()
                false
            }
        }
    }

    inner class NavigationWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest,
        ): Boolean {
            val url = request.url.toString()
            Logger.log("shouldOverrideUrlLoading", url)
            return when {
                // Returns false so the WebView still loads the forum's sign-out page after the
                // local sign-out.
                url.contains("entry/signout") -> {
                    signOutForums()
                    false
                }

                // Sign-in and register links are cancelled and replaced by the app's own login
                // screen.
                url.contains("entry/signin") -> {
                    findNavController().navigateTo(R.id.action_global_to_loginFragment)
                    true
                }

                url.contains("entry/register") -> {
                    findNavController().navigateTo(R.id.action_global_to_loginFragment)
                    true
                }

                // Mail and phone links go to other apps. If no app can handle them, the link is
                // silently dropped, and returning true keeps the WebView from loading them.
                url.startsWith("mailto:") -> {
                    try { startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url))) } catch (e: ActivityNotFoundException) { }
                    true
                }

                url.startsWith("tel:") -> {
                    try { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url))) } catch (e: ActivityNotFoundException) { }
                    true
                }

                else -> {
                    view.loadUrl(url)
                    false
                }
            }
        }

        override fun onPageFinished(
            view: WebView,
            url: String,
        ) {
            super.onPageFinished(view, url)
            Logger.log("onPageFinished", url)
            when {
                // These pages belong to the login handshake, so finishing them leaves the overlay
                // and awaitingLogin untouched.
                url.contains("/entry/oauth2") -> return
                url.contains("/entry/connect/oauth2") -> return
            }
            hideProgress()
            awaitingLogin = false
        }
    }
}
