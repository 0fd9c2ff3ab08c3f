/*
 * A LinearLayout that inflates banner_content into itself and lets callers set its message text
 * and icon. As a ContentViewCallback it can act as a Material Snackbar content view, and both
 * animation callbacks are empty, so the content itself never animates.
 */
package com.peldeto.support.features.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.snackbar.ContentViewCallback
import com.peldeto.support.R

class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), ContentViewCallback {
    init {
        View.inflate(context, R.layout.banner_content, this)
    }

    fun setMessage(message: String) {
        // The view is looked up on every call; the !! throws if the inflated layout has no
        // bannerMessage view.
        findViewById<TextView>(R.id.bannerMessage)!!.text = message
    }

    fun setIcon(@DrawableRes icon: Int) {
        findViewById<ImageView>(R.id.bannerIcon)!!.setImageResource(icon)
    }

    override fun animateContentIn(delay: Int, duration: Int) {}

    override fun animateContentOut(delay: Int, duration: Int) {}
}
