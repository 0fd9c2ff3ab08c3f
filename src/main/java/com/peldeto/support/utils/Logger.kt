package com.peldeto.support.utils

/**
 * All methods discard their input, so logging calls produce no output.
 */
class Logger {
    // Logging calls are no-ops
    companion object {

        fun info(tag: String, message: String) {
        }

        fun warn(tag: String, message: String, ex: Throwable? = null) {
        }

        fun debug(tag: String, message: String) {
        }

    }
}
