/*
 * Provides RecyclerView divider helpers in either orientation and a lookup that reads a theme
 * attribute's resolved data.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

internal fun RecyclerView.addDivider(@DrawableRes drawableId: Int, @RecyclerView.Orientation orientation: Int) {
  DividerItemDecoration(context, orientation).let { dividerItemDecoration ->
    ContextCompat.getDrawable(context, drawableId)?.let {
      dividerItemDecoration.setDrawable(it)
      addItemDecoration(dividerItemDecoration)
    }
  }
}

internal fun RecyclerView.addHorizontalDivider(drawableId: Int) =
  addDivider(drawableId, RecyclerView.HORIZONTAL)

internal fun RecyclerView.addVerticalDivider(drawableId: Int) =
  addDivider(drawableId, RecyclerView.VERTICAL)

internal fun Context.resolveAttrData(attr: Int): Int {
  return TypedValue().also {
    // Follows resource references, so an attribute that points at another resource yields that
    // resource's data rather than the reference itself.
    theme.resolveAttribute(attr, it, true)
  }.data
}
