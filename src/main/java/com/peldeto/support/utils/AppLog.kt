package com.peldeto.support.utils

/**
 * The older files' log helper, under the name they call it by; every call goes to Logger.
 */
object AppLog {

    const val TAG = "SupportApp"

    // Older callers reach the same calls through AppLog.logger.
    val logger = this

    fun tag(): String = TAG

    fun defaultTag(): String = TAG

    fun d(tag: String, msg: String) = Logger.debug(tag, msg)

    fun e(tag: String, msg: String, throwable: Throwable? = null) = Logger.error(tag, msg, throwable)

    fun error(tag: String, msg: String, throwable: Throwable? = null) = Logger.error(tag, msg, throwable)

    fun log(tag: String, msg: String) = Logger.log(tag, msg)
}
