package search

import io.paperdb.Paper

/**
 * The user's recent search queries, newest first, kept in Paper.
 */
class SearchRepository {

    fun getRecentSearches(): List<String> =
        Paper.book(BOOK).read<List<String>>(KEY, emptyList()) ?: emptyList()

    /**
     * A repeated query moves to the front; only the newest [MAX_RECENT] are kept.
     */
    fun saveSearch(query: String) {
        val recent = listOf(query) + getRecentSearches().filter { it != query }
        Paper.book(BOOK).write(KEY, ArrayList(recent.take(MAX_RECENT)))
    }

    companion object {
        private const val BOOK = "Search"
        private const val KEY = "recentSearches"
        private const val MAX_RECENT = 10
    }
}
