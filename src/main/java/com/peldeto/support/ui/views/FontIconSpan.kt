/*
 * Draws the characters a span covers in the R.font.material_icons_regular typeface instead of the
 * surrounding font. getSize builds the icon paint and reports the width, and draw reuses that
 * paint, so getSize must run on an instance before draw does.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.ReplacementSpan
import androidx.core.content.res.ResourcesCompat
import com.peldeto.support.R

internal class FontIconSpan(private val context: Context) : ReplacementSpan() {
  private lateinit var iconPaint: Paint
  private val textBounds = Rect()

  private fun createIconPaint(paint: Paint): Paint {

    // create a paint object
    return Paint().apply {
      typeface = ResourcesCompat.getFont(context, R.font.material_icons_regular)
      // Sizes the icon to the host paint's full line extent; for example, a top of -30 and a
      // bottom of 8 give a text size of 38.
      textSize = paint.fontMetrics.bottom - paint.fontMetrics.top
      isAntiAlias = true
    }
  }

  override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {

    val textStr = text!!.subSequence(start, end).toString()

    // get text dimensions
    iconPaint.getTextBounds(textStr, 0, textStr.length, textBounds)

    // Moves the baseline so the glyph's bounds center on y, then raises it by the host descent.
    val centerY = y - textBounds.exactCenterY() - paint.fontMetrics.descent

    canvas.drawText(textStr, x, centerY, iconPaint)
  }

  override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {

    iconPaint = createIconPaint(paint)

    // Get the text from the tag
    val tagContent = text?.subSequence(start, end)?.toString()
    val measureText = iconPaint.measureText(tagContent)

    return measureText.toInt()
  }
}
