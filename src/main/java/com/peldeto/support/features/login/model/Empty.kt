/*
 * Singleton AsyncResult state that holds no data, so it can be matched by identity.
 */
package com.peldeto.support.features.login.model

object Empty : AsyncResult()
