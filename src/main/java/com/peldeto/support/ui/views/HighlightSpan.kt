/*
 * Draws a run of text on top of a solid rectangle in the given color, as a replacement span that
 * keeps the run's own width. getSize reports the measured text width. draw fills the rectangle
 * first and then redraws the text with the paint's original color, so the highlight sits behind
 * the glyphs.
 */
package com.peldeto.support.ui.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.style.ReplacementSpan

class HighlightSpan(private val color: Int) : ReplacementSpan() {
    private val bounds: Rect = Rect()
    
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        paint.getTextBounds(text!!.toString(), start, end, bounds)
        
        val left = x
        // The rectangle spans the measured text width and runs from the line top down to the
        // baseline plus the font's bottom descent.
        val rect = RectF(
            left,
            top.toFloat(),
            left + paint.measureText(text, start, end),
            y + paint.fontMetrics.bottom
        )
        
        // Draw highlight background
        val originalColor = paint.color
        // The paint is shared with the rest of the line, so its color is swapped only for the fill
        // and restored before the text is drawn.
        paint.color = color
        canvas.drawRect(rect, paint)
        
        // Draw text
        paint.color = originalColor
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
    
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // fm is left untouched, so the span does not change line height; the width is truncated to
        // whole pixels.
        return paint.measureText(text, start, end).toInt()
    }
}
