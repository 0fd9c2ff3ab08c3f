/*
 * Builds a padded, focusable navigation row with a borderless ripple. Its icon, title and subtitle
 * are filled from XML attributes.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.peldeto.support.R
import ui.binding.BarrierItemBinding

class HmdNavigationButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = BarrierItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        val padding = resources.getDimensionPixelSize(R.dimen.padding_horizontal)
        val paddingVertical = resources.getDimensionPixelSize(R.dimen.padding_vertical)
        setPadding(padding, paddingVertical, padding, paddingVertical)
        val outValue = TypedValue()
        // Resolves the theme's borderless selectable background to a resource id. It is set as the
        // foreground so the touch ripple draws over the content.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
        foreground = ContextCompat.getDrawable(context, outValue.resourceId)
        isFocusable = true
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.HmdNavigationButton, 0, 0)
        try {
            // Indices 2, 1 and 0 are positions in the HmdNavigationButton styleable array and must
            // match its attribute order. An unset attribute yields null, which clears the text or
            // image.
            title.text = attributes.getString(2)
            subTitle.text = attributes.getString(1)
            icon.setImageDrawable(attributes.getDrawable(0))
        } finally {
            // Recycled in finally so the typed array is released even if a lookup throws.
            attributes.recycle()
        }
    }

    val subTitle: TextView
        get() = binding.subTitle

    val icon: AppCompatImageView
        get() = binding.icon

    val title: TextView
        get() = binding.title

}
