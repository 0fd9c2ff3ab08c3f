/*
 * Singleton AsyncResult state that marks work in progress and holds no payload.
 */
package com.peldeto.support.features.login.model

object Loading : AsyncResult()
