/*
 * Holds one slider entry's text, image, action and priority, and converts it into a Highlight.
 */
package com.peldeto.support.features.appcontent.model

import com.peldeto.support.features.carousel.model.Highlight

data class SubsSlider (
    val id: String,
    val headline: String,
    val body: String?,
    val image: String?,
    val action: String?,
    val priority: Int
)
{
    /**
     * Missing body, image and action become empty strings, the remaining slots are filled with
     * null or an empty string, and priority is widened to Long.
     */
    fun toHighlight() = Highlight(
        this.id,
        this.headline,
        this.body ?: "",
        this.image ?: "",
        null,
        this.action ?: "",
        "",
        null,
        null,
        null,
        this.priority.toLong()
    )
}
