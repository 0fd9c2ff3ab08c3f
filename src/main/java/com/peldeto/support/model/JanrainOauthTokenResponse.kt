/*
 * Status plus a token; unlike the access-token response, this token cannot be null.
 */
package com.peldeto.support.model

data class JanrainOauthTokenResponse(
        override val stat: String,
        val token: String
) : JanrainStat()
