/*
 * Builds a vertical, centred status row from the status item layout and fills its title and button
 * text from two string XML attributes. The text set here can later be replaced by BetalabsCard
 * through the same view ids.
 */
package com.peldeto.support.ui.betalabs

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.peldeto.support.R
import com.peldeto.support.StyleableIds

class BetalabsStatusItem @JvmOverloads constructor(context: Context, attributes: AttributeSet)
    : LinearLayout(context, attributes) {
    init {
        inflate(context, R.layout.betalabs_status_item, this)

        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER

        // Index 1 of the styleable array sets the title and index 0 sets the button text. A
        // missing attribute gives null, which leaves the layout's own text. recycle() frees the
        // TypedArray once both reads are done.
        with (context.obtainStyledAttributes(attributes, StyleableIds.BetalabsStatusItem)) {
            getString(1)?.let {
                findViewById<TextView>(R.id.status_view_title)!!.text = it
            }
            getString(0)?.let {
                findViewById<TextView>(R.id.status_view_button_text)!!.text = it
            }
            recycle()
        }
    }
}
