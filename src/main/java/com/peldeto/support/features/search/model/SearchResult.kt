/*
 * Holds search hits split by source into separate user guide and FAQ result lists.
 */
package com.peldeto.support.features.search.model

data class SearchResult(val userGuides: List<SearchItem.Result>, val faqItems: List<SearchItem.Result>)
