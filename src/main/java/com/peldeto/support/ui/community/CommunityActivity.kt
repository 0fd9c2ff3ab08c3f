/*
 * Hosts the community forum in a full-screen WebView, with a welcome splash that can replace it.
 * onCreate sets up the WebView with JavaScript, DOM storage, third-party cookies and a chrome
 * client for uploads, then either restores saved state or loads the forum URL. Each resume
 * subscribes for one session update, and pause clears that subscription. Uploads go from
 * onShowFileChooser, which stores the callback and opens an image picker with request code 100, to
 * onActivityResult, which answers and clears it. The back key walks the WebView history before
 * closing.
 */
package com.peldeto.support.ui.community

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.api.CrmSsoClient
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.utils.AppLog
import com.peldeto.support.utils.Analytics
import rx.subscriptions.CompositeSubscription
import android.webkit.WebViewClient

class CommunityActivity: BaseActivity() {

    /**
     * The pending upload callback from the WebView. At most one is held, and it is non-null only
     * while the picker is open.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val subscriptions = CompositeSubscription()

    private lateinit var webView: WebView
    private lateinit var welcomeToCommunitySplash: LinearLayout
    private val viewClient: WebViewClient = CommunityWebViewClient(this)

    private fun authenticateForum() {
        // Drops any earlier subscriptions, including the session-update one from onResume. Nothing
        // is authenticated without a current session.
        subscriptions.clear()
        val session = SupportApplication.sessionManager().currentSession()
        session?.let {
            val client = CrmSsoClient(this)
            client.authenticate(it.token, AuthSuccessCallback(this), AuthFailureCallback(this))
        }
    }

    /**
     * Clears the app session, overwrites a cookie for the current page URL, reloads the forum and
     * finishes the activity.
     */
    private fun logOutOfForums() {
        AppLog.log("Comm", "DEAUTH FORUMS")
        SupportApplication.sessionManager().clearSession()
        val cookie: CookieManager = CookieManager.getInstance()
        cookie.setCookie(webView.url, "vf_peldeto_MIRJ4=as; path=/")
        // Writes the cookie change to storage before the activity finishes.
        CookieManager.getInstance().flush()
        webView.loadUrl(getString(R.string.vanilla_url))
        finish()
    }

    private fun showWebView() {
        webView.visibility = View.VISIBLE
        welcomeToCommunitySplash.visibility = View.GONE
    }

    private fun showWelcomeSplash() {
        webView.visibility = View.GONE
        welcomeToCommunitySplash.visibility = View.VISIBLE
        // The splash buttons are wired again each time the splash is shown.
        findViewById<Button>(R.id.community_dialog_skip).setOnClickListener(SkipClickListener(this))
        findViewById<Button>(R.id.community_dialog_join).setOnClickListener(JoinClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 matches the request code in FileChooserClient. parseResult returns null when the
        // pick is cancelled, and the callback is cleared so the next chooser starts fresh.
        if (requestCode == 100) {
            filePathCallback?.let {
                val result = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                it.onReceiveValue(result)
                filePathCallback = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.community_web_view)

        findViewById<ConstraintLayout>(R.id.top_bar_container).visibility = View.GONE
        setupNavigation(this)
        welcomeToCommunitySplash = findViewById(R.id.welcome_to_community)

        webView = findViewById<WebView>(R.id.full_screen_web_view)
        webView.webChromeClient = FileChooserClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = viewClient
        // Third-party cookies are accepted only for this WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        AppLog.log("Comm", "url " + getString(R.string.vanilla_url))
        // After recreation the state saved in onSaveInstanceState is restored instead of reloading
        // the start URL.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        }
        else {
            webView.loadUrl(getString(R.string.vanilla_url))
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // `and` evaluates both sides. A back press is always consumed: it goes back in history if
        // possible, otherwise it closes the activity.
        if ((event.action == KeyEvent.ACTION_DOWN) and (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                // The remote config key looked up here is the forum URL string itself.
                if (webView.url == FirebaseRemoteConfig.getInstance().getString(getString(R.string.vanilla_url))) {
                    finish()
                }
                AppLog.log("COMM", "${webView.url} ${FirebaseRemoteConfig.getInstance().getString(getString(R.string.vanilla_url))}")
                webView.goBack()
            } else {
                finish()
            }
            return true
        }

        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        subscriptions.clear()
    }

    override fun onPostResume() {
        super.onPostResume()
        selectPage(BaseActivity.SupportPage.COMMUNITY)
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(Analytics.AnalyticsCategory.CommunityScreen)
        // take(1) delivers only the next session value to SessionObserver, and adding it to
        // subscriptions lets onPause cancel it.
        subscriptions.add(SupportApplication.sessionManager().sessionUpdates().take(1).subscribe(SessionObserver(this)))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        webView.saveState(outState)
    }

    inner class FileChooserClient: WebChromeClient() {

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {

            // A callback still pending is answered with null before being replaced, so the earlier
            // request is resolved.
            if (this@CommunityActivity.filePathCallback != null) {
                this@CommunityActivity.filePathCallback?.onReceiveValue(null)
                this@CommunityActivity.filePathCallback = null
            }
            this@CommunityActivity.filePathCallback = filePathCallback

            val intent = Intent(Intent.ACTION_GET_CONTENT)
            // The picker is limited to openable image content.
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)

            return try {
                this@CommunityActivity.startActivityForResult(intent, 100)
                true
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                this@CommunityActivity.filePathCallback = null
                Toast.makeText(this@CommunityActivity, "Cannot open file chooser", Toast.LENGTH_LONG).show()
                false
            }
        }
    }
}
