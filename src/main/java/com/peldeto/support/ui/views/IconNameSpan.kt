/*
 * Draws a glyph from R.font.sp_icons in place of the icon name written inside a span. Both getSize
 * and draw look up the covered text in iconGlyphFor, so the width reserved in layout matches what
 * is drawn. getSize also builds the icon paint that draw uses, so getSize has to run first on each
 * instance. MappedIconSpanFactory creates one of these spans for each <sp> tag.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.ReplacementSpan
import androidx.core.content.res.ResourcesCompat
import com.peldeto.support.R

/**
 * Replaces an icon name written in the text with that icon's glyph from R.font.sp_icons.
 */
internal class IconNameSpan(private val context: Context) : ReplacementSpan() {
  /**
   * Set only in getSize, from the host paint; reading it in draw before any getSize call throws,
   * as with any unset lateinit property.
   */
  private lateinit var iconPaint: Paint
  /**
   * Reused on every draw to hold the measured bounds of the glyph.
   */
  private val textBounds = Rect()

  private fun createIconPaint(paint: Paint): Paint {

    // create a paint object
    return Paint().apply {
      typeface = ResourcesCompat.getFont(context, R.font.sp_icons)
      // The text size equals the host line extent from top to bottom, so the icon fills the full
      // line height.
      textSize = paint.fontMetrics.bottom - paint.fontMetrics.top
      isAntiAlias = true
    }
  }

  /**
   * Matches the whole name exactly and case-sensitively. Each known name gives a one-character
   * string. Any other value, including null, gives an empty string, which measures 0 wide and
   * draws nothing.
   */
  private fun iconGlyphFor(spanValue: String?): String {
    return when (spanValue) {
      "full_resolution_image" -> "\uF115"
      "home_key_pie" -> "\uF118"
      "beauty_on" -> "\uF104"
      "video_stop" -> "\uF134"
      "slow_motion_video" -> "\uF12E"
      "more_camera" -> "\uF124"
      "google_app" -> "\uF116"
      "front_camera_switch" -> "\uF113"
      "live_broadcast" -> "\uF120"
      "camera_normal" -> "\uF109"
      "icon_animoji" -> "\uF119"
      "camera_timer_android" -> "\uF10B"
      "pro_mode" -> "\uF12A"
      "stop_video" -> "\uF132"
      "radio_off" -> "\uF12C"
      "icon_panorama_mode" -> "\uF11A"
      "icon_split_screen" -> "\uF11B"
      "front_camera_diagonal" -> "\uF111"
      "motion_off" -> "\uF125"
      "bothie_photo_android" -> "\uF105"
      "depth_off" -> "\uF10E"
      "countdown_timer" -> "\uF10D"
      "play_motion" -> "\uF129"
      "camera_macro" -> "\uF108"
      "audio_rear_android" -> "\uF101"
      "motion_on" -> "\uF126"
      "camera_wide_angle" -> "\uF10C"
      "slow_motion" -> "\uF12F"
      "google_lens" -> "\uF117"
      "icon_timer" -> "\uF11D"
      "radio_heart" -> "\uF12B"
      "front_camera_ring" -> "\uF112"
      "stars" -> "\uF130"
      "front_mic" -> "\uF114"
      "wide_angle_off" -> "\uF135"
      "start_group_conversation" -> "\uF131"
      "live_bokeh_android" -> "\uF11F"
      "camera_settings" -> "\uF10A"
      "icon_takephoto" -> "\uF11C"
      "depth_on" -> "\uF10F"
      "icon-animal-face" -> "\uF11E"
      "picture_in_picture_android" -> "\uF128"
      "mobile_data_pie" -> "\uF123"
      "microphone" -> "\uF122"
      "video_start" -> "\uF133"
      "camera_front_back" -> "\uF106"
      "beauty_off" -> "\uF103"
      "front_camera_android" -> "\uF110"
      "wide_angle_on" -> "\uF136"
      "pause_motion" -> "\uF127"
      "live_off_android" -> "\uF121"
      "selfie_photo_android" -> "\uF12D"
      "camera_half" -> "\uF107"
      "back_key" -> "\uF102"
      else -> ""
    }
  }

  override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {

    val textStr = iconGlyphFor(text?.subSequence(start, end)?.toString())

    // get text dimensions
    iconPaint.getTextBounds(textStr, 0, textStr.length, textBounds)

    // exactCenterY is negative above the baseline, so subtracting it lowers the baseline. With
    // bounds -30..0, y 100 and descent 8, the glyph baseline is 100 + 15 - 8 = 107.
    val centerY = y - textBounds.exactCenterY() - paint.fontMetrics.descent

    canvas.drawText(textStr, x, centerY, iconPaint)
  }

  override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {

    iconPaint = createIconPaint(paint)

    // Map the icon name in the tag to its glyph
    val tagContent = iconGlyphFor(text?.subSequence(start, end)?.toString())
    val measureText = iconPaint.measureText(tagContent)

    return measureText.toInt()
  }
}
