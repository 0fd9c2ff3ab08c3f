/*
 * Models a sign-in response: a status, an optional numeric code, a token, a user record and
 * pre-registration fields. Each of the three flags compares code with one fixed constant, so a
 * null code makes all of them false.
 */
package com.peldeto.support.model

data class JanrainNativeAuthResponse(
        override val stat: String,
        val code: Int?,
        val access_token: String?,
        val capture_user: JanrainCaptureUser?,
        val prereg_fields : Map<String, String>?
) : JanrainStat() {
    data class JanrainCaptureUser(
            val email: String,
            val emailVerified: String?,
            val uuid: String,
            val displayName: String?,
            val givenName: String?,
            val familyName: String?
    )

    val invalidCredentials: Boolean
        get() {
            return code == INVALID_CREDENTIALS
        }

    val needsMerge: Boolean
        get() {
            return code == EMAIL_ADDRESS_IN_USE
        }

    val noSuchUser: Boolean
        get() {
            return code == NO_SUCH_USER
        }

    companion object {
        /**
         * These are the values the flags match; the three are distinct, so at most one flag is
         * true for any code.
         */
        const val EMAIL_ADDRESS_IN_USE = 380
        const val INVALID_CREDENTIALS = 210
        const val NO_SUCH_USER = 310
    }
}
