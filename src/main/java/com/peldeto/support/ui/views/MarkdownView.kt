/*
 * A TextView that renders markdown through a Markwon instance built for each view, with HTML tag
 * handlers and the MarkdownConfig list-item plugin. Both constructors build the same pipeline and
 * apply the markdown text style.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.peldeto.support.R

class MarkdownView : AppCompatTextView {

    private val markwon: io.noties.markwon.Markwon

    constructor(context: Context) : super(context) {
        markwon = io.noties.markwon.Markwon.builder(getContext())
            .usePlugin(io.noties.markwon.html.HtmlPlugin.create { it -> MarkdownView.configurePlugins(this, it) }).usePlugin(MarkdownConfig())
            .build()
        setTextAppearance(R.style.TextView_Markdown)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        markwon = io.noties.markwon.Markwon.builder(getContext())
            .usePlugin(io.noties.markwon.html.HtmlPlugin.create { it -> MarkdownView.configurePlugins(this, it) }).usePlugin(MarkdownConfig())
            .build()
        setTextAppearance(R.style.TextView_Markdown)
    }

    /**
     * Parses the string and replaces the text of this view with the rendered result.
     */
    fun setMarkdown(markdown: String) {
        markwon.setMarkdown(this, markdown)
    }

    companion object {

        /**
         * Registers three tag handlers on the HTML plugin, each built from the view's context
         * where it needs one.
         */
        private fun configurePlugins(view: MarkdownView, builder: io.noties.markwon.html.HtmlPlugin) {
            builder.addHandler(MappedIconSpanFactory(view.context))
            builder.addHandler(HighlightSpanProvider())
            builder.addHandler(FontIconSpanFactory(view.context))
        }

    }

}
