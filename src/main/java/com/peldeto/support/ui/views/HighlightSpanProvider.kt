/*
 * A Markwon HTML tag handler that turns each <ui> tag into a HighlightSpan with a fixed light
 * background color. SimpleTagHandler applies the returned span array over the tag's content.
 */
package com.peldeto.support.ui.views

import android.graphics.Color
import java.util.Collections
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.html.HtmlTag
import io.noties.markwon.html.tag.SimpleTagHandler

class HighlightSpanProvider : SimpleTagHandler() {

    override fun supportedTags(): Collection<String> = Collections.singleton("ui")

    override fun getSpans(
        configuration: MarkwonConfiguration,
        renderProps: RenderProps,
        tag: HtmlTag
    ): Any {
        // The color is parsed again for every tag handled.
        val color = Color.parseColor("#EDF8FB")
        return arrayOf(HighlightSpan(color))
    }
}
