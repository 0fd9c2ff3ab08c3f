/*
 * States an AsyncResult passes through during and after a load.
 */
package com.peldeto.support.utils

enum class Status {
    LOADING,
    FAILURE,
    SUCCESS
}
