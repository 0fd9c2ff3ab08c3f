/*
 * Holds everything one gauge needs to show: a numeric value with display text, unit, description,
 * optional min and max bounds, and a click action.
 */
package com.peldeto.support.model

import android.text.SpannableStringBuilder
import android.view.View

data class Gauge(
    val value: Int,
    val displayedValue: String = "",
    val unit: String = "",
    val title: String,
    val description: SpannableStringBuilder = SpannableStringBuilder.valueOf(""),
    val periodDescription: String = "",
    var ctaText: String,
    val ctaAction: View.OnClickListener,
    val iconId: Int = 0,
    val min: Int? = null,
    val max: Int? = null
)
