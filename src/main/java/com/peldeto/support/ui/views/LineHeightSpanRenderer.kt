package com.peldeto.support.ui.views

import l3.q_2
import n3.g

internal class LineHeightSpanRenderer : g() {
  override fun a(configuration: l3.g, props: q_2): Any {
    // Keeps the inherited spans and adds 20 px, not scaled by density, below the block's last
    // line.
    return arrayOf(super.a(configuration, props), LineHeightPaddingSpan(20))
  }
}
