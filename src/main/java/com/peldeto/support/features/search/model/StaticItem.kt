package com.peldeto.support.features.search.model

/**
 * By default a click does nothing and the item is highlighted.
 */
data class StaticItem(
    override val title: String,
    override val onClick: () -> Unit = {},
    val highlight: Boolean = true
) : SearchItem() {
    // For the dialog's shortcuts, written with the click as a trailing lambda.
    constructor(title: String, highlight: Boolean = true, onClick: () -> Unit) : this(title, onClick, highlight)
}
