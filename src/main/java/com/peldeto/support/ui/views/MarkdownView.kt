package com.peldeto.support.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.peldeto.support.R

class MarkdownView : AppCompatTextView {

    private val markwon: l3.e

    constructor(context: Context) : super(context) {
        // Both constructors build the same instance; keep them in step.
        markwon = l3.e.a(getContext())
            .a(p3.e.o { it -> MarkdownView.configurePlugins(this, it) }).a(MarkdownConfig())
            .build()
        // The markdown style is applied after super, so it replaces text appearance set from the
        // layout attributes.
        setTextAppearance(R.style.TextView_Markdown)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        markwon = l3.e.a(getContext())
            .a(p3.e.o { it -> MarkdownView.configurePlugins(this, it) }).a(MarkdownConfig())
            .build()
        setTextAppearance(R.style.TextView_Markdown)
    }

    fun setMarkdown(markdown: String) {
        markwon.b(this, markdown)
    }

    companion object {

        private fun configurePlugins(view: MarkdownView, builder: p3.e) {
            builder.m(MappedIconSpanFactory(view.context))
            builder.m(HighlightSpanProvider())
            builder.m(FontIconSpanFactory(view.context))
        }

    }

}
