/*
 * Attaches one throwable to another as suppressed, using a Throwable.addSuppressed method found by
 * reflection. Both methods are open so that subclasses can replace them.
 */
package app.throwable

import java.lang.reflect.Method
import kotlin.collections.j_2
import kotlin.random.Random

open class ThrowableSuppressor {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no method was found, the safe call skips the call and the exception is dropped.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = kotlin.random.b_2()

    // Throwable methods looked up by reflection
    private object ThrowableMethods {
        // The lookups run once, on first use of ThrowableMethods, and then stay cached for every
        // later call.
        val addSuppressedMethod: Method? = Throwable::class.java
            .methods.firstOrNull {
                it.name == "addSuppressed" && j_2.e0(it.parameterTypes) == Throwable::class.java
            }

        val getSuppressedMethod: Method? = Throwable::class.java
            .methods.firstOrNull {
                it.name == "getSuppressed"
            }
    }
}
