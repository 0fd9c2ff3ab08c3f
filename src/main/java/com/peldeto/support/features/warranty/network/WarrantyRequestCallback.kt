/*
 * Turns a warranty request outcome into a WarrantyStatus for the constructor's function. An
 * ANError is logged and reported as NOT_FOUND. A JSON response is logged, mapped to GemsResponse
 * with Gson and reported as ACTIVE or NOT_FOUND by its warranty flag, together with its country.
 */
package com.peldeto.support.features.warranty.network

import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.peldeto.support.features.warranty.model.GemsResponse
import com.peldeto.support.utils.Logger
import com.peldeto.support.features.warranty.network.WarrantyInsuranceClient.WarrantyStatus
import c.b.e.g_2
import org.json.JSONObject

class WarrantyRequestCallback(
    private val updateWarrantyStatus: (status: WarrantyStatus, country: String?) -> Unit
) : g_2 {
    override fun a(error: ANError) {
        error.apply { Logger.log("Warranty", this.toString()) }
        updateWarrantyStatus(WarrantyStatus.NOT_FOUND, null)
    }

    override fun b(response: JSONObject) {
        Logger.log("Warranty", "$response")
        // Gson reads the JSON text again so that GemsResponse's fields are filled by name.
        val parsedData = Gson().fromJson(response.toString(), GemsResponse::class.java)
        if (parsedData.warranty) {
            updateWarrantyStatus(WarrantyStatus.ACTIVE, parsedData.country)
        } else {
            updateWarrantyStatus(WarrantyStatus.NOT_FOUND, parsedData.country)
        }
    }
}
