/*
 * Builds login metadata with fixed program and user-agent values and a single space for both
 * referer and IP address. The two factories differ only in where the uuid comes from.
 */
package com.peldeto.support.model

import com.peldeto.support.SupportApplication

data class LoginData(
        val uuid: String?,
        val program: String?,
        val referer: String?,
        val userAgent: String?,
        val ipAddress: String?
) {
    companion object {

        // Uses the uuid of the currently signed-in user
        fun getLoginDataObject(): LoginData {
            // Reads the uuid from the application's session manager each time this is called.
            return LoginData(
                    SupportApplication.app().appComponent().sessionManager().uuid(),
                    "supportApp",
                    " ",
                    "supportApp",
                    " "
            )
        }

        /**
         * Uses the given uuid instead of the session's and keeps the same fixed values.
         */
        fun getLoginDataObject(uuid: String): LoginData {
            return LoginData(
                    uuid,
                    "supportApp",
                    " ",
                    "supportApp",
                    " "
            )
        }
    }
}
