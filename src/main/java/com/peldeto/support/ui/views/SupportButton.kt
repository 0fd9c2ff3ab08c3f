/*
 * Compound view that inflates the support item layout into itself, so every instance carries that
 * layout as its children.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.peldeto.support.R

/**
 * A button showing the support item layout.
 */
class SupportButton(context: Context, attributes: AttributeSet) :
        LinearLayout(context, attributes) {

    init {
        LinearLayout.inflate(getContext(), R.layout.support_item, this)
    }
}
