package util.collections

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.e

/** Adds [collection] to [found], reusing [found] when it already is a [LinkedHashSet]. */
fun <T : Any> union(found: Collection<T>?, collection: Collection<T>): Collection<T>? {
    // An empty collection returns found unchanged, even null. A null found returns collection
    // itself.
    return if (collection.isEmpty()) {
        found
    } else if (found == null) {
        collection
    } else {
        if (found is LinkedHashSet) {
            // Mutates the caller's set in place.
            found.addAll(collection)
            return found
        } else {
            // The new set drops duplicates and keeps first-seen order.
            LinkedHashSet(found).apply { addAll(collection) }
        }
    }
}

/** Collects the scopes that are neither null nor the empty scope. */
fun combineScopes(scopes: Iterable<MemberScope?>): e<MemberScope> {
    val result = e<MemberScope>()
    for (scope in scopes) {
        // Compared by identity.
        if (scope !== null && scope !== MemberScope.a_2.b) {
            result.add(scope)
        }
    }
    return result
}
