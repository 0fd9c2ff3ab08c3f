package coroutines.builders

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.a_2
import kotlin.coroutines.jvm.internal.f
import kotlinx.coroutines.B_2
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ThreadContextKt
import kotlinx.coroutines.internal.x_2
import kotlinx.coroutines.y0_2

/**
 * Runs [block] at once in the calling thread under the thread context of [completion]
 * and resumes [completion] with its outcome unless it suspended.
 */
fun <T> startCoroutineUndispatched(block: (Continuation<T>) -> Any?, completion: Continuation<T>) {
    val safe = f.a(completion)
    val result = try {
        val context = completion.context
        // The thread context is switched before the block runs. The finally restores it even when
        // the block throws.
        val value = ThreadContextKt.c(context, null)
        try {
            block.invoke(safe)
        } finally {
            ThreadContextKt.a(context, value)
        }
    } catch (e: Throwable) {
        safe.resumeWith(Result.failure(e))
        return
    }
    // On the suspension marker the block resumes completion itself later, so resuming here would
    // resume it twice.
    if (result !== a_2.f()) safe.resumeWith(Result.success(result as T))
}

/**
 * Runs [block] with [value] at once in the calling thread under the thread context of [completion]
 * and resumes [completion] with its outcome unless it suspended.
 */
fun <T> startValueCoroutineUndispatched(block: (Any?, Continuation<T>) -> Any?, value: Any?, completion: Continuation<T>) {
    val safe = f.a(completion)
    val result = try {
        val context = completion.context
        val oldValue = ThreadContextKt.c(context, null)
        try {
            (block as kotlin.jvm.functions.Function2<Any?, Continuation<T>, Any?>).invoke(value, safe);
        } finally {
            ThreadContextKt.a(context, oldValue)
        }
    } catch (e: Throwable) {
        safe.resumeWith(Result.failure(e))
        return
    }
    if (result !== a_2.f()) safe.resumeWith(Result.Companion.success(result as T))
}

/**
 * Runs [block] on [coroutine] at once and completes the coroutine with its outcome.
 * Returns the unboxed final state, or the suspension marker while the coroutine is not done.
 */
fun <T> startUndispatchedOrReturn(coroutine: x_2<T>, value: Any?, block: (Any?, Continuation<T>) -> Any?): Any? {
    val result: Any? = try {
        (block as kotlin.jvm.functions.Function2<Any?, Continuation<T>, Any?>).invoke(value, coroutine)
    } catch (e: Throwable) {
        // Wrapped so a throw takes the same completion path as a returned value.
        B_2(e)
    }
    // Suspended: the coroutine is left to finish on its own.
    if (result === a_2.f()) return a_2.f()
    val state = coroutine.z0(result)
    // A failed final state is thrown to the caller.
    if (state is B_2) throw state.a
    return if (state === y0_2.b) a_2.f() else y0_2.h(state)
}

/**
 * Like [startUndispatchedOrReturn], but a timeout of [coroutine] itself is not rethrown.
 */
fun <T> startUndispatchedOrReturnIgnoreTimeout(coroutine: x_2<T>, value: Any?, block: (Any?, Continuation<T>) -> Any?): Any? {
    val result: Any? = try {
        (block as kotlin.jvm.functions.Function2<Any?, Continuation<T>, Any?>).invoke(value, coroutine)
    } catch (e: Throwable) {
        B_2(e)
    }
    if (result === a_2.f()) return a_2.f()
    val state = coroutine.z0(result)
    if (state === y0_2.b) return a_2.f()
    if (state is B_2) {
        val cause = state.a
        // On its own timeout the block's result is returned, unless the block itself failed
        if (cause is TimeoutCancellationException && cause.coroutine === coroutine) {
            if (result is B_2) {
                throw result.a
            }
            return result
        } else {
            // Any other cause is rethrown, including a timeout belonging to another coroutine.
            throw cause
        }
    }
    return y0_2.h(state)
}
