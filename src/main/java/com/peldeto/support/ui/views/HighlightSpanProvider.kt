package com.peldeto.support.ui.views

import android.graphics.Color
import java.util.Collections
import l3.g
import l3.q_2
import p3.f
import t3.h

class HighlightSpanProvider : h() {

    override fun b(): Collection<String> = Collections.singleton("ui")

    /**
     * Every call builds a new span, so no span instance is shared between stretches of text.
     */
    override fun d(
        configuration: g,
        renderProps: q_2,
        tag: f
    ): Any {
        val color = Color.parseColor("#EDF8FB")
        return arrayOf(HighlightSpan(color))
    }
}
