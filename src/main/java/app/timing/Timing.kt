@file:JvmName("Timing")

package app.timing

import app.timing2.Clock

fun measureSeconds(code: Function0<*>): Double {
    return measure(code).second / 1000.0
}

@Suppress("UNCHECKED_CAST")
fun <T: Any?> measureWithResult(code: () -> T): Pair<T, Double> {
    return measure(code).run { Pair(first as T, second) }
}

// Returns a [Pair] of both the result of the code executed and the time taken to execute.
private fun measure(code: Function0<*>): Pair<Any?, Double> {
    val start = Clock.instance.nanoTime()
    val result = code.invoke()
    val end = Clock.instance.nanoTime()
    // Divides the nanosecond difference by 1,000,000, so the duration is in milliseconds:
    // 2,500,000 ns gives 2.5.
    val duration = (end - start) / 1000000.0
    return Pair<Any?, Double>(result, duration)
}
