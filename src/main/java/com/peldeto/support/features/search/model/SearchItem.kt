/*
 * Models the entries a search list can show: section titles, results that carry an id and a
 * ResultType, and plain suggestions, all sharing a title.
 */
package com.peldeto.support.features.search.model

sealed class SearchItem {
    abstract val title: String
    /**
     * Defaults to a no-op, and none of the three subclasses here override it.
     */
    open val onClick: () -> Unit = {}

    data class Title(override val title: String): SearchItem() {
        companion object
    }

    data class Result(
        override val title: String,
        val id: String,
        val type: ResultType
    ) : SearchItem() {
        companion object
    }

    data class Suggestion(override val title: String): SearchItem() {
        companion object
    }
}
