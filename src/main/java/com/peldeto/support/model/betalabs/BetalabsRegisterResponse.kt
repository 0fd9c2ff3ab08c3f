package com.peldeto.support.model.betalabs

/**
 * Data class for beta labs app registration response
 */
data class BetalabsRegisterResponse(val isValidImei: Boolean?, val marketName: String?, val model: String?, val statusCode: Number?, val message: String?)
