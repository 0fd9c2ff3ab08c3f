/*
 * Builds comparators that compare values by a series of key selectors in order, where the first
 * key that differs decides and null keys sort first.
 */
package app.comparator

object Comparators {

    fun <T : Any?> comparatorOf(
        vararg selectors: ((T) -> Comparable<*>?)
    ): Comparator<T> {
        // An empty selector list throws IllegalArgumentException.
        require(selectors.isNotEmpty())
        return Comparator { a, b ->
            compareBySelectors(a, b, selectors)
        }
    }

    fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int {
        return when {
            // The identity check comes first, so two null keys compare as equal.
            a === b -> 0
            a == null -> -1
            b == null -> 1
            else -> {
                // The casts are unchecked, so keys of mismatched types fail inside compareTo.
                @Suppress("UNCHECKED_CAST")
                a as Comparable<Any>

                @Suppress("UNCHECKED_CAST")
                b as Comparable<Any>

                a.compareTo(b)
            }
        }
    }

    private fun <T : Any?> compareBySelectors(
        a: T,
        b: T,
        selectors: Array<out (T) -> Comparable<*>?>
    ): Int {
        // Example: with selectors age then name, (30, "Bo") against (30, "Al") ties on age, and
        // name then gives a positive result.
        for (selector in selectors) {
            val result = compareNullable(selector(a), selector(b))
            if (result != 0) {
                return result
            }
        }
        return 0
    }
}
