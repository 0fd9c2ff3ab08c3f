/*
 * A card-style layout whose title, subtitle, image and button captions come from XML attributes,
 * with a button that can work as a two-state toggle. The constructor reads the attributes,
 * optionally tints every part, then calls applyState(false) so the button starts in its unchecked
 * look. A click flips the checked flag only when the view is toggleable, then reports the flag to
 * the listener set through setOnButtonPressListener. The click does not redraw the button, so
 * callers must call applyState to change its icon and text.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ui.binding.ButtonItemBinding
import com.google.android.material.button.MaterialButton
import com.peldeto.support.R
import com.peldeto.support.StyleableIds

class HmdOnboardingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated children directly to this layout.
     */
    private val binding = ButtonItemBinding.inflate(LayoutInflater.from(context), this)
    private val image: AppCompatImageView get() = binding.onboardingImage
    private val ctaButton: MaterialButton get() = binding.onboardingButton
    val subtitle: TextView get() = binding.onboardingSubtitle
    val title: TextView get() = binding.onboardingTitle

    /**
     * The captions for the checked and unchecked button; a missing attribute gives an empty
     * caption rather than null.
     */
    private var activeText: String = ""
    private var inactiveText: String = ""
    private var checked = false
    private var toggleable: Boolean = false
    private var tinted: Boolean = false
    private var listener: OnButtonPressListener? = null

    init {
        val padding1 = resources.getDimensionPixelSize(R.dimen.hmd_parent_margin)
        val padding2 = resources.getDimensionPixelSize(R.dimen.hmd_inter_area_margin)
        setPadding(padding1, padding2, padding1, padding2)

        // The attributes are read by position in the styleable array, and the finally block
        // recycles the TypedArray even if a read throws.
        context.theme.obtainStyledAttributes(attrs, StyleableIds.HmdOnboardingView, 0, 0).apply {
            try {
                title.text = getString(6)
                subtitle.text = getString(5)
                image.setImageDrawable(getDrawable(4))
                activeText = getString(1).orEmpty()
                inactiveText =
                    getString(2).orEmpty()
                toggleable = getBoolean(0, false)
                tinted = getBoolean(3, false)
            } finally {
                recycle()
            }
        }

        if (tinted) {
            val color = ContextCompat.getColor(context, R.color.onboardingIconTint)
            title.setTextColor(color)
            subtitle.setTextColor(color)
            image.imageTintList = ColorStateList.valueOf(color)
            ctaButton.iconTint = ColorStateList.valueOf(color)
            ctaButton.setTextColor(ContextCompat.getColorStateList(context, R.color.BUTTON_TEXT))
            ctaButton.backgroundTintList =
                ContextCompat.getColorStateList(context, R.color.BUTTON_BACKGROUND)
        }

        // This must run after the attributes are read, or the button would show the empty default
        // captions.
        applyState(false)
        // If the view is not toggleable, checked keeps its last applyState value and every press
        // reports that same value.
        ctaButton.setOnClickListener {
            if (toggleable) {
                checked = !checked
            }
            listener?.onButtonPress(this@HmdOnboardingView, checked)
        }

    }

    /**
     * Stores the state, so the next toggling press flips from it; note that isActivated is the
     * opposite of the state, true when unchecked.
     */
    fun applyState(state: Boolean) {
        checked = state
        if (checked) {
            ctaButton.icon = ContextCompat.getDrawable(context, R.drawable.ic_locked)
            ctaButton.isActivated = false
            ctaButton.text = activeText
        } else {
            ctaButton.icon = null
            ctaButton.isActivated = true
            ctaButton.text = inactiveText
        }
    }

    fun setCtaButtonEnabled(enabled: Boolean) {
        ctaButton.isEnabled = enabled
    }

    fun setOnButtonPressListener(listener: OnButtonPressListener) {
        this.listener = listener
    }

    interface OnButtonPressListener {
        fun onButtonPress(view: View, state: Boolean)
    }

}
