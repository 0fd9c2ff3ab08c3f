/*
 * A Markwon plugin that renders markdown list items with LineHeightSpanRenderer spans, then runs
 * the base span configuration.
 */
package com.peldeto.support.ui.views

class MarkdownConfig : io.noties.markwon.AbstractMarkwonPlugin() {

    override fun configureSpansFactory(builder: io.noties.markwon.MarkwonSpansFactory.Builder) {
        builder.setFactory(
            org.commonmark.node.ListItem::class.java,
            LineHeightSpanRenderer()
        )
        super.configureSpansFactory(builder)
    }

}
