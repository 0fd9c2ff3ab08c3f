package com.peldeto.support.features.login.model

data class Failure(val reason: FailureReason) : AsyncResult()
