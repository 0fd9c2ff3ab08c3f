package com.peldeto.support.utils

/**
 * LOADING carries neither data nor reason. Callers check status before reading data or reason.
 */
data class AsyncResult(val status: Status, val data: Any?, val reason: Any?) {
    companion object {
        fun createFailure(reason: Any?): AsyncResult = AsyncResult(Status.FAILURE, null, reason)
        fun createLoading(): AsyncResult = AsyncResult(Status.LOADING, null, null)
        fun createSuccess(data: Any?): AsyncResult = AsyncResult(Status.SUCCESS, data, null)
    }
}
