/*
 * Gives each Markwon list item its normal list span plus a LineHeightPaddingSpan, which adds 20
 * pixels below the item's last line.
 */
package com.peldeto.support.ui.views

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.core.factory.ListItemSpanFactory

internal class LineHeightSpanRenderer : ListItemSpanFactory() {
  override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
    return arrayOf(super.getSpans(configuration, props), LineHeightPaddingSpan(20))
  }
}
