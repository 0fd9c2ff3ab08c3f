/*
 * Opens a fixed web SDK page in a WebView, with this device's IMEI and model added as query
 * parameters and both navigation bars always hidden. onCreate configures the WebView, attaches the
 * chrome and page clients and loads the page. The back key steps through page history before it
 * finishes the screen, and onResume records an analytics view. The inner chrome client and
 * onActivityResult return a system image pick to the page through filePathCallback, matched by
 * requestCode.
 */
package com.peldeto.support.ui.warranty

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
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Toast

import com.peldeto.support.R
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.model.Device
import com.peldeto.support.utils.Analytics

class ServifyActivity : BaseActivity(){

    lateinit var webView: WebView
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Used when the picker is launched and again when its result is matched in onActivityResult.
     */
    val requestCode = 100

    private val configUrl = "https://s3-ap-southeast-1.amazonaws.com/servify-config/nokia-web-sdk-config.json"
    val paymentUrl = "https://api.razorpay.com/v1/payments/pay"

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == this.requestCode) {
            // Delivered once and then cleared, so a later result with the same code is ignored.
            filePathCallback?.let {
                it.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
                filePathCallback = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.full_screen_web_view)

        setupActionBar(this)
        // Supplies the imei and deviceModel that are appended to the page URL.
        val mDevice = Device.createDevice(this, false)
        // Servify web SDK page, prefilled with this device's IMEI and model
        val url = "https://nokia-wv.servify.tech/?sdkauth=YOUR_SDK_AUTH_KEY&source=Nokia-WebSDK"+"&ProductUniqueKey="+mDevice.imei+"&ProductName="+mDevice.deviceModel

        // Unlike FullScreenWebView, both bars are hidden every time rather than by intent extras.
        findViewById<ConstraintLayout>(R.id.top_bar_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.bottom_navigation).visibility = View.GONE

        webView = this.findViewById(R.id.full_screen_web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webView.settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        // Pages loaded from file URLs may not read other file URLs or other origins, while
        // allowFileAccess below still lets the view load file content.
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false
        // Multiple-window support together with automatic window opening lets page scripts ask for
        // new windows, which the WebView reports to its chrome client.
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.allowFileAccess = true
        webView.webChromeClient = FileChooserChromeClient()
        val webChromeClient = ServifyChromeClient(this)
        webView.webChromeClient = webChromeClient

        val webViewClient = ServifyWebViewClient(this)
        webView.webViewClient = webViewClient
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView,true)
        webView.loadUrl(url)
    }

    /**
     * Back steps through page history and finishes only when there is none left; the key is
     * consumed in both cases, and other keys go to super.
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
        setPage(BaseActivity.SupportPage.COMMUNITY)
    }
    override fun onResume() {
        super.onResume()
        // Records a view of this screen on every resume, not just on creation.
        Analytics.track(Analytics.AnalyticsCategory.ServifyWebScreen)
    }
    inner class FileChooserChromeClient : WebChromeClient() {
        /**
         * An earlier pending callback is answered with null before the new one is stored, and then
         * a picker for openable images is launched. If no app handles it, the callback is dropped,
         * a toast is shown and false tells the WebView no chooser opened; otherwise the pick comes
         * back through onActivityResult.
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
        private val activity = this@ServifyActivity
    }

}
