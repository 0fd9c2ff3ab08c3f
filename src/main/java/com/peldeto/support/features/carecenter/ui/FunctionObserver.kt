/*
 * Adapts a Kotlin function into a LiveData Observer whose equality and hash follow the wrapped
 * function. Two wrappers of the same function therefore count as the same observer, for example
 * when removing it.
 */
package com.peldeto.support.features.carecenter.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T?) -> Unit) :
    Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: T) {
        function(t)
    }
}
