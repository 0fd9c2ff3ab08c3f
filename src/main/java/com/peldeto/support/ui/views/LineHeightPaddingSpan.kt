/*
 * Adds padding pixels below the last line a span covers by enlarging that line's descent and
 * bottom inside chooseHeight.
 */
package com.peldeto.support.ui.views

import android.graphics.Paint
import android.text.Spanned
import android.text.style.LineHeightSpan

internal class LineHeightPaddingSpan(private val padding: Int) : LineHeightSpan {

  override fun chooseHeight(text: CharSequence?, start: Int, end: Int, spacingTop: Int, spacingBottom: Int, fm: Paint.FontMetricsInt?) {
    if (text != null && fm != null) {
      if (isSpanEndingAt(end, text, this)) {
        fm.descent += padding
        fm.bottom += padding
      }
    }
  }

  private fun isSpanEndingAt(end: Int, text: CharSequence, span: Any): Boolean {
    val spanEnd = (text as Spanned).getSpanEnd(span)
    // A line's end can include its trailing newline, so a span ending at 10 matches a line ending
    // at 10 or at 11. The text must be Spanned for the cast to succeed.
    return spanEnd == end || spanEnd == end - 1
  }

}
