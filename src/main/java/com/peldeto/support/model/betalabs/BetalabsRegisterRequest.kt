package com.peldeto.support.model.betalabs

/**
 * Data class for beta labs app registration request
 */
data class BetalabsRegisterRequest(val IMEI: String?, val network: String?, val country: String?, val appBuildNumber: Int?)
