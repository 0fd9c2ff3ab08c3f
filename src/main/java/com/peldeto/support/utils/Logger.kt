/*
 * Offers a logging API whose methods all discard their arguments; the aliases e, i and logDebug
 * only forward to error, info and debug, so callers compile but nothing is written.
 */
package com.peldeto.support.utils

class Logger {
    // Logging calls are no-ops
    companion object {

        fun info(tag: String, msg: String) {
        }

        fun warn(tag: String, message: String, ex: Throwable? = null) {
        }

        fun debug(tag: String, message: String) {
        }

        fun error(tag: String, msg: String, throwable: Throwable? = null) {
        }

        fun log(tag: String, msg: String) {
        }

        fun e(tag: String, msg: String, throwable: Throwable? = null) = error(tag, msg, throwable)

        fun i(tag: String, msg: String) = info(tag, msg)

        fun logDebug(tag: String, msg: String) = debug(tag, msg)

    }
}
