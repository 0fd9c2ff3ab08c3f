package com.peldeto.support.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.peldeto.support.R

/**
 * A bread crumb used for navigation within Support.
 */
class BreadCrumbView(context: Context, attributes: AttributeSet) :
        LinearLayout(context, attributes) {
    init {
        // Inflates bread_crumb with this view as the parent, so the layout's children become
        // direct children of the crumb.
        LinearLayout.inflate(getContext(), R.layout.bread_crumb, this)
    }
}
