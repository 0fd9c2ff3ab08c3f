/*
 * Holds either None or Some(value); covariance lets the single None object serve every Optional
 * type.
 */
package com.peldeto.support.features.appcontent.model

sealed class Optional<out T> {
    object None : Optional<Nothing>()
    class Some<T>(val value: T) : Optional<T>()
}
