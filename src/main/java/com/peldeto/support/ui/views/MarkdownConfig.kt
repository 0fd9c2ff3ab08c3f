package com.peldeto.support.ui.views

class MarkdownConfig : l3.a_2() {

    /**
     * The custom renderer is registered before the base configuration is applied.
     */
    override fun a(builder: l3.j_2.a_2) {
        builder.a(
            K4.q_2::class.java,
            LineHeightSpanRenderer()
        )
        super.a(builder)
    }

}
