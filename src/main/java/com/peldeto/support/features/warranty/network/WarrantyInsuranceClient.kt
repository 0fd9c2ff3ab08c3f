/*
 * Looks up this device's warranty status. The base URL comes from Firebase Remote Config, and the
 * endpoint and key come from string resources. A GemsRequest is built from the device IMEI, the
 * gclid and the key, then passed with the joined URL into a request chain. That chain reports to
 * the caller through WarrantyRequestCallback.
 */
package com.peldeto.support.features.warranty.network

import android.content.Context
import com.androidnetworking.common.Priority
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.warranty.model.GemsRequest
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.UserIdentifiers

object WarrantyInsuranceClient {
    enum class WarrantyStatus {
        ACTIVE,
        EXPIRED,
        FETCHING,
        NOT_FOUND
    }

    fun fetchWarrantyStatus(
        context: Context,
        updateWarrantyStatus: (WarrantyStatus, String?) -> Unit
    ) {
        val remoteConfig = Firebase.remoteConfig
        // The base URL and endpoint are joined with no separator, so any slash must already be in
        // one of them.
        val baseUrl = remoteConfig["firebase_cloud_function_base_url"].asString()
        val endpoint = context.getString(R.string.imei_check_endpoint)
        val secretKey = context.getString(R.string.imei_check_secret)
        val gclid = UserIdentifiers.getGclid(context)
        val imei = DeviceInfo.getImei(context)
        // Both identifiers are required; if either is missing, NOT_FOUND is reported at once with
        // no country, and no request is built.
        if (imei == null || gclid == null) {
            updateWarrantyStatus(WarrantyStatus.NOT_FOUND, null)
            return
        }
        val body = GemsRequest(imei, gclid, secretKey)
        c.b.a
            .d("$baseUrl$endpoint")
            .setPriority(Priority.HIGH)
            .s(body)
            .v().r(WarrantyRequestCallback(updateWarrantyStatus))
    }
}
