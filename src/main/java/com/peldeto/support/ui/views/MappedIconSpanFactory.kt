/*
 * Markwon HTML tag handler that wraps the content of each <sp> tag in a new IconNameSpan. The icon
 * name written inside the tag is then drawn as its glyph.
 */
package com.peldeto.support.ui.views

import android.content.Context
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.html.HtmlTag
import io.noties.markwon.html.tag.SimpleTagHandler

internal class MappedIconSpanFactory(private val context: Context) : SimpleTagHandler() {
  override fun supportedTags() = setOf("sp")

  override fun getSpans(configuration: MarkwonConfiguration, renderProps: RenderProps, tag: HtmlTag): Any {
    return arrayOf(IconNameSpan(context))
  }
}
