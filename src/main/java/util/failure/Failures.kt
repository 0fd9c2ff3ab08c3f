package util.failure

import java.util.concurrent.ConcurrentHashMap

private val cache = ConcurrentHashMap<String, Any>()

/** Throws an [IllegalStateException] with [message], by default one for branches that should never run. */
fun fail(message: String = "should not be called"): Nothing =
    throw IllegalStateException(message.toString())
