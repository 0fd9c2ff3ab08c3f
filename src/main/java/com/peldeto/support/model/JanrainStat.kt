/*
 * Base for responses that succeed only when the status is exactly "ok", with matching case.
 */
package com.peldeto.support.model

abstract class JanrainStat {
    abstract val stat: String

    val isOk: Boolean
        get() {
            return stat == "ok"
        }
}
