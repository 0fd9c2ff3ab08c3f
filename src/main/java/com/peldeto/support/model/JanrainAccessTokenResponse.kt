/*
 * Carries a status string and an optional access token; success comes from the inherited isOk.
 */
package com.peldeto.support.model

data class JanrainAccessTokenResponse(
        override val stat: String,
        val access_token: String?
) : JanrainStat()
