/*
 * SearchItem subtype holding a title, click action and string id.
 */
package com.peldeto.support.features.search.model

data class FAQItem(
    override val title: String,
    override val onClick: () -> Unit,
    val id: String
) : SearchItem()
