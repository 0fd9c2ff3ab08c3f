/*
 * Shows a web page full-screen inside a fragment and keeps the last fully loaded URL across
 * recreation. onViewCreated configures the WebView and loads either the saved URL, the "url"
 * argument or about:blank. The WebViewClient shows and hides the progress indicator and stores
 * each finished URL in currentUrl, which onSaveInstanceState writes out. It also hands mailto and
 * tel links to other apps and, for one host in beta builds, asks for HTTP credentials in a dialog.
 * Page file inputs go through the chrome client, which stores the page's callback and starts a
 * multi-content picker whose result returns the chosen URIs to that callback.
 */
package com.peldeto.support.features.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import ui.binding.TextInputPairBinding
import ui.binding.WebProgressBinding
import com.peldeto.support.ui.ScreenContent

class FullScreenWebView : Fragment(R.layout.web_progress), ScreenContent {

    /**
     * Non-null only between onViewCreated and onDestroyView, so every use goes through ?. and
     * WebView callbacks that arrive after the view is gone change nothing.
     */
    private var binding: WebProgressBinding? = null
    /**
     * Set only in onPageFinished, so a page that never finishes loading is not saved; while null,
     * nothing is written to the bundle.
     */
    private var currentUrl: String? = null
    /**
     * Replaced on every file-chooser request, so the picker result always goes to the most recent
     * request's callback.
     */
    private lateinit var filePathCallback: ValueCallback<Array<Uri>>
    /**
     * Registered while the fragment is constructed, because activity-result registration must
     * happen before the fragment is created. A cancelled picker yields an empty list, so the page
     * receives an empty array.
     */
    private val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris: List<Uri> ->
            if (::filePathCallback.isInitialized) filePathCallback.onReceiveValue(uris.toTypedArray())
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity
            ?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val wv = binding?.webView
                    if (wv?.canGoBack() == true) {
                        binding?.webView?.goBack()
                    } else {
                        findNavController().popBackStack()
                    }
                }
            })
        binding = WebProgressBinding.bind(view)

        // The saved lastUrl wins when the bundle has that key and a non-null value; otherwise the
        // "url" argument is used, then about:blank. On first creation there is no bundle, so the
        // argument applies.
        val url = savedInstanceState
            ?.takeIf { it.containsKey(WEB_URL_LAST) }
            ?.let {
                arguments?.getString(WEB_URL) ?: "about:blank"
                it.getString(WEB_URL_LAST)
            } ?: arguments?.getString(WEB_URL) ?: "about:blank"

        // The receiver is nullable, so each setting is applied only when the binding exists.
        with(binding?.webView) {
            this?.webViewClient = createWebViewClient()
            this?.webChromeClient = createChromeClient()
            this?.settings?.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                builtInZoomControls = true
                displayZoomControls = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                databaseEnabled = false
                setSupportZoom(true)
            }
            this?.let {
                // Lets pages in this WebView set and read third-party cookies.
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            }
        }
        binding?.webView?.loadUrl(url)
    }

    private fun createChromeClient() = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView,
            fpc: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams,
        ): Boolean {
            // Returning true tells the WebView the callback will be invoked later. Returning false
            // after a failed launch lets the WebView treat the request as not handled.
            return try {
                filePathCallback = fpc
                // Asks only for images, whatever accept types fileChooserParams carries.
                fileChooserLauncher.launch("image/*")
                true
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Cannot open file chooser", Toast.LENGTH_LONG)
                    .show()
                false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentUrl?.let { outState.putString(WEB_URL_LAST, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // reset auto-rotate
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding?.progress?.visibility = View.GONE
                currentUrl = url
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding?.progress?.visibility = View.VISIBLE
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?,
            ) {
                // Credentials are requested only in beta builds and only for this host. All other
                // requests go to the default handler, which cancels the authentication.
                if (SupportApplication.isBeta() && host == "preview-bc-stg.devops.web.example") {
                    promptAuth(handler)
                    return
                }
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                val url = request.url.toString()
                // true consumes the link and false lets the WebView load it. A missing handling
                // app throws ActivityNotFoundException, which is ignored, so the link does
                // nothing, yet it is still consumed.
                return when {
                    url.startsWith("mailto:") -> {
                        try { startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url))) } catch (e: ActivityNotFoundException) { }
                        true
                    }

                    url.startsWith("tel:") -> {
                        try { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url))) } catch (e: ActivityNotFoundException) { }
                        true
                    }

                    else -> false
                }
            }
        }
    }

    /**
     * The first field is read as the username and the second as the password. OK forwards both to
     * the handler; Cancel rejects the challenge and leaves the screen.
     */
    private fun promptAuth(handler: HttpAuthHandler?) {
        val dialogBinding = TextInputPairBinding.inflate(LayoutInflater.from(context))
        // Create and show the dialog
        MaterialAlertDialogBuilder(requireContext())
            .setView(dialogBinding.root)
            .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                val password = dialogBinding.secondEditText.text.toString()
                val username = dialogBinding.firstEditText.text.toString()
                dialogInterface.dismiss()
                handler?.proceed(username, password)
            }
            .setNegativeButton(android.R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
                handler?.cancel()
                findNavController().popBackStack()
            }
            .show()
    }

    /**
     * Keys for the incoming URL argument and for the last finished URL in the saved state.
     */
    private companion object {
        const val WEB_URL = "url"
        const val WEB_URL_LAST = "lastUrl"
    }
}
