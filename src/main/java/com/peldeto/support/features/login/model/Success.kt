package com.peldeto.support.features.login.model

data class Success(val data: Any?) : AsyncResult()
