/*
 * Builds a card holding a title, a subtitle and a call-to-action button, fills them from XML
 * attributes once at construction, and passes button taps to a single registered listener.
 * Construction sets padding, removes elevation and reads the styled attributes. The listener can
 * be set at any time afterwards, and taps before that are ignored.
 */
package com.peldeto.support.features.diagnosticstool.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.peldeto.support.R

import ui.binding.ButtonTextsBinding

class DiagnosticsCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    private val binding: ButtonTextsBinding

    val title: TextView
        get() = binding.cardTitle

    val subtitle: TextView
        get() = binding.cardSubtitle

    private val ctaButton: Button
        get() = binding.button

    private var cardButtonClickListener: OnCardButtonClickListener? = null


    init {
        binding = ButtonTextsBinding.inflate(LayoutInflater.from(context), this)
        // The same spacing_m value is applied to all four sides.
        val contentPadding = resources.getDimensionPixelSize(R.dimen.spacing_m)
        setContentPadding(contentPadding, contentPadding, contentPadding, contentPadding)
        setCardElevation(0f)
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DiagnosticsCardView, 0, 0
        )
        try {
            // getString returns null when the attribute is absent, so the text stays empty.
            title.text = typedArray.getString(R.styleable.DiagnosticsCardView_title)
            subtitle.text = typedArray.getString(R.styleable.DiagnosticsCardView_subtitle)
            ctaButton.text = typedArray.getString(R.styleable.DiagnosticsCardView_ctaText)
            // When the attribute is unset, the color falls back to text_secondary. The same value
            // then colors both the card background and the button text.
            val cardBackgroundColor = typedArray.getColor(
                R.styleable.DiagnosticsCardView_cardBackgroundColor, ContextCompat.getColor(
                    context, R.color.text_secondary
                )
            )
            setCardBackgroundColor(cardBackgroundColor)
            ctaButton.setTextColor(cardBackgroundColor)

        } finally {
            // This runs in finally so the TypedArray is released even if a read throws.
            typedArray.recycle()
        }
        ctaButton.setOnClickListener{onCtaButtonClick() }
    }

    /**
     * This replaces any earlier listener, since only one is held.
     */
    fun setOnCardButtonClickListener(listener: OnCardButtonClickListener) {
        this.cardButtonClickListener = listener
    }

    private fun onCtaButtonClick() {
        // When no listener has been set, the tap does nothing.
        val listener = cardButtonClickListener
        listener?.onCardButtonClick()
    }


    fun interface OnCardButtonClickListener {
        fun onCardButtonClick()
    }
}
