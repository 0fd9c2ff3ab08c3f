/*
 * Serializable login metadata, built by getLoginData from a stored rep preference and the device's
 * network operator.
 */
package com.peldeto.support.features.login.model

import android.content.Context
import com.peldeto.support.utils.DeviceInfo
import kotlinx.serialization.Serializable

@Serializable
data class LoginData(
    val program : String?,
    val userAgent : String?,
    val representativeTribeId : String?,
    val mccMnc : String?,
){
    companion object{
        fun getLoginData(context: Context) : LoginData{
            val preference = context.getSharedPreferences("Support_App_Rep", Context.MODE_PRIVATE)
            // A missing REP_ID returns the given default instead of null.
            val repId = preference.getString("REP_ID", "")
            val mccMnc = DeviceInfo.getNetworkOperator(context)
            // The first two fields are fixed literals, so only repId and mccMnc vary between
            // devices.
            return LoginData("supportApp", "supportApp", repId, mccMnc)

        }
    }
}
