/*
 * Sealed base for async states, whose subclasses must sit in this package and module.
 */
package com.peldeto.support.features.login.model

sealed class AsyncResult
