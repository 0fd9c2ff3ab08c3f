/*
 * A flat, rounded card that shows a title and a points value read from XML attributes at
 * construction. An integer mode chooses the card's color scheme. The mode is set from the styled
 * attributes in init and can be changed later through setViewColor.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.peldeto.support.R
import ui.binding.TwoTextBinding

class SeedsOfTomorrowView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttrs: Int = 0
) : CardView(context, attributeSet, defStyleAttrs) {

  private val binding = TwoTextBinding.inflate(LayoutInflater.from(context), this)

  val title get() = binding.title
  val points get() = binding.points

  private var viewColor: Int = 0

  init {
    val internalPadding = resources.getDimensionPixelSize(R.dimen.padding_tiny)
    setContentPadding(0, internalPadding, 0, internalPadding)
    radius = resources.getDimensionPixelSize(R.dimen.circular_button_radius).toFloat()
    cardElevation = 0f
    // Styleable indices are used directly: index 1 holds the title, index 0 the points text, and
    // index 2 the color mode, which defaults to 0.
    val a = context.theme.obtainStyledAttributes(
      attributeSet,
      R.styleable.SeedsOfTomorrowView,
      0, 0
    )

    try {
      title.text = a.getString(1)
      points.text = a.getString(0)
      viewColor = a.getInt(2, 0)
    } finally {
      // The TypedArray is recycled even if reading an attribute throws.
      a.recycle()
    }

    setViewColor(viewColor)
  }

  fun setViewColor(color: Int) {
    viewColor = color
    // Mode 1 puts surface-colored text on the primary color, and mode 2 puts white text on the
    // secondary color. Mode 0 and every other value give black text on the surface color.
    when (color) {
      0 -> {
        title.setTextColor(ContextCompat.getColor(context, R.color.black))
        points.setTextColor(ContextCompat.getColor(context, R.color.black))
        setCardBackgroundColor(
          ContextCompat.getColor(
            context,
            R.color.colorSurface
          )
        )
      }
      1 -> {
        title.setTextColor(ContextCompat.getColor(context, R.color.colorSurface))
        points.setTextColor(ContextCompat.getColor(context, R.color.colorSurface))
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
      }
      2 -> {
        title.setTextColor(ContextCompat.getColor(context, R.color.white))
        points.setTextColor(ContextCompat.getColor(context, R.color.white))
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorSecondary))
      }
      else -> {
        title.setTextColor(ContextCompat.getColor(context, R.color.black))
        points.setTextColor(ContextCompat.getColor(context, R.color.black))
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorSurface))
      }
    }
  }

  companion object
}
