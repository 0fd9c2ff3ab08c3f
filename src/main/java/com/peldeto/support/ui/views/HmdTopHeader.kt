/*
 * A vertical header made of a title, a subtitle and a button, each set up from XML attributes when
 * the view is built.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ui.binding.ButtonTwoTextBinding
import com.peldeto.support.StyleableIds

class HmdTopHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is declared above init, so it is ready there, and the title, subtitle and button
     * getters below are usable in init because they have no backing fields.
     */
    private val binding = ButtonTwoTextBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        context.theme.obtainStyledAttributes(attrs, StyleableIds.HmdTopHeader, 0, 0).apply {
            try {
                title.text = getString(5)
                subtitle.text = getString(4)
                if (getBoolean(2, false)) {
                    title.textAlignment = TEXT_ALIGNMENT_CENTER
                    subtitle.textAlignment = TEXT_ALIGNMENT_CENTER
                }
                button.text = getString(0)

                // The button is shown only when the attribute is true, or always in the layout
                // editor preview.
                button.visibility = if (getBoolean(
                        1,
                        false
                    ) || button.isInEditMode
                ) View.VISIBLE else View.GONE

                // A default of 0 means no color was given, so a fully transparent color is also
                // ignored and the default text colors stay.
                val textColor = getColor(3, 0)
                if (textColor != 0) {
                    title.setTextColor(textColor)
                    subtitle.setTextColor(textColor)
                }
            } finally {
                recycle()
            }
        }
    }

    val title: TextView get() = binding.title
    val subtitle: TextView get() = binding.subtitle
    val button: Button get() = binding.button

}
