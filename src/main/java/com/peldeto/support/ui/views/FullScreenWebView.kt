/*
 * Shows a web page in a WebView, using the URL from the launching intent, and can hide the top and
 * bottom bars through two intent flags. onCreate sets up the view and loads the page. The back key
 * steps back through page history before it closes the screen. The inner chrome client passes a
 * page's file input on to a system image picker: the pending callback waits in filePathCallback
 * until onActivityResult answers it, with requestCode tying the picker launch to its result.
 */
package com.peldeto.support.ui.views

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Toast

import com.peldeto.support.R
import com.peldeto.support.base.BaseActivity

/**
 * A full screen WebView, used to display websites.
 */
class FullScreenWebView : BaseActivity() {

    lateinit var webView: WebView
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Shared by the picker launch and the result check; results carrying any other code are
     * ignored here.
     */
    val requestCode = 100

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == this.requestCode) {
            // The callback is answered once and then cleared, so a repeated result with the same
            // code does nothing; parseResult yields the chosen URIs, or null for a cancelled pick.
            filePathCallback?.let {
                it.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
                filePathCallback = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.full_screen_web_view)
        val url = intent.getStringExtra("URL")
        val hideNavigation = intent.getBooleanExtra("HIDE_NAVIGATION", false)
        val hideBottomNavigation = intent.getBooleanExtra("HIDE_BOTTOM_NAVIGATION", false)
        webView = this.findViewById(R.id.full_screen_web_view)
        webView.webChromeClient = FileChooserChromeClient()

        setupActionBar(this)

        if (hideNavigation) {
            findViewById<ConstraintLayout>(R.id.top_bar_container).visibility = View.GONE
        }

        if (hideBottomNavigation) {
            findViewById<LinearLayout>(R.id.bottom_navigation).visibility = View.GONE
        }

        webView.settings.javaScriptEnabled = true

        webView.settings.domStorageEnabled = true

        val webViewClient = FullScreenWebViewClient(this)
        webView.webViewClient = webViewClient

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView,true)

        webView.loadUrl(url)
    }

    /**
     * Back goes to the previous page while there is history and finishes the activity only when
     * none is left; returning true consumes the key either way, and every other key falls through
     * to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when(keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        finish()
                    }
                    return true
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Reports the community page to BaseActivity after every resume.
        setPage(SupportPage.COMMUNITY)
    }

    inner class FileChooserChromeClient : WebChromeClient() {
        /**
         * An earlier callback that is still pending is answered with null and then replaced, so
         * the WebView is not left waiting on it. The picker asks for any openable image. If no app
         * can handle that, the stored callback is dropped, a toast is shown, and false tells the
         * WebView no chooser opened; otherwise true is returned and the answer comes through
         * onActivityResult.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            if(activity.filePathCallback != null) {
                activity.filePathCallback?.onReceiveValue(null)
                activity.filePathCallback = null
            }
            activity.filePathCallback = filePathCallback

            var intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)

            try {
                startActivityForResult(intent,requestCode)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                activity.filePathCallback = null
                Toast.makeText(activity, "Cannot open file chooser", Toast.LENGTH_LONG).show()
                return false
            }
            return true
        }

        /**
         * The outer activity, which holds the shared callback and serves as the toast context.
         */
        private val activity = this@FullScreenWebView
    }

}
