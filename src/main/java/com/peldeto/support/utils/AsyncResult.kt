/*
 * Carries the outcome of an asynchronous load as a Status, plus optional data or a failure reason.
 * The loading factory sets neither, success sets only data, and failure sets only the reason; the
 * short-named factories forward to the create ones.
 */
package com.peldeto.support.utils

data class AsyncResult<out T>(val status: Status, val data: T?, val reason: Any?) {
    // Resource callers read the failure reason as error.
    val error: Any? get() = reason

    companion object {
        fun <T> createFailure(reason: Any?): AsyncResult<T> = AsyncResult(Status.FAILURE, null, reason)
        fun <T> createLoading(): AsyncResult<T> = AsyncResult(Status.LOADING, null, null)
        fun <T> createSuccess(data: T?): AsyncResult<T> = AsyncResult(Status.SUCCESS, data, null)

        fun <T> loading(): AsyncResult<T> = createLoading()
        fun <T> success(data: T?): AsyncResult<T> = createSuccess(data)
        fun <T> error(reason: Any?): AsyncResult<T> = createFailure(reason)
        fun <T> failure(reason: Any?): AsyncResult<T> = createFailure(reason)
    }
}

/**
 * The second type parameter is ignored, so Resource<X, Y> is the same type as AsyncResult<X>.
 */
typealias Resource<D, E> = AsyncResult<D>
