/*
 * Login metadata for sessions, built from stored preferences and the device's network operator.
 */
package com.peldeto.support.model.login

import android.content.Context
import com.peldeto.support.utils.DeviceInfo

data class LoginData(
    val program: String?,
    val userAgent: String?,
    val representativeTribeId: String?,
    val mccMnc: String?
) {
    companion object {

        fun getLoginData(context: Context): com.peldeto.support.model.login.LoginData {
            val sp = context.getSharedPreferences("Support_App_Rep", Context.MODE_PRIVATE)
            // A missing REP_ID gives the empty default rather than null.
            val striRepId = sp.getString("REP_ID", "")
            val mccMnc = DeviceInfo.getNetworkOperator(context)
            // program and userAgent are both fixed to supportApp.
            return com.peldeto.support.model.login.LoginData(
                "supportApp", "supportApp", striRepId, mccMnc)
        }

    }
}
