package com.peldeto.support.features.search.model

/**
 * By default a click does nothing and the item is highlighted.
 */
data class StaticItem(
    override val title: String,
    override val onClick: () -> Unit = {},
    val highlight: Boolean = true
) : SearchItem()
