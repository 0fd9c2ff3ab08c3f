/*
 * Custom snackbar content that inflates its own layout and offers setters for the message text and
 * an icon. It implements Material's ContentViewCallback with empty animation hooks, so the content
 * itself never animates in or out.
 */
package com.peldeto.support.features.snackbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.snackbar.ContentViewCallback
import com.peldeto.support.R

class SnackbarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContentViewCallback {

    init {
        // Inflates the layout with this view as parent, so the views it contains become children
        // of this LinearLayout.
        View.inflate(context, R.layout.cancelable_snackbar, this)
    }

    fun setMessage(message: String) {
        val messageTextView = this.findViewById<TextView>(R.id.text) as TextView
        messageTextView.text = message
    }

    fun setIcon(icon: Int) {
        val iconImageView = this.findViewById<ImageView>(R.id.icon) as ImageView
        iconImageView.setImageResource(icon)
        // Setting an icon also forces the icon view visible.
        iconImageView.visibility = View.VISIBLE
    }

    override fun animateContentIn(delay: Int, duration: Int) {}
    override fun animateContentOut(delay: Int, duration: Int) {}
}
