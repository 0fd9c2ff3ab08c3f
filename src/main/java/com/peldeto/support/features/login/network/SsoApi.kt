/*
 * Declares the Retrofit endpoints for sign-on. They cover emailing a magic-link code, Google
 * sign-in, validating and resending the code, session refresh, registration and handing the user
 * off to the web. Calls that take crmApiKey send it as the x-api-key header, and redirectUserToWeb
 * sends its token as Authorization. refreshSession sends both tokens as query parameters.
 */
package com.peldeto.support.features.login.network

import com.peldeto.support.features.login.model.EmailSessionRequest
import com.peldeto.support.features.login.model.PinCodeResendRequest
import com.peldeto.support.features.login.model.PinCodeSessionRequest
import com.peldeto.support.features.login.model.RedirectUserToWebRequest
import com.peldeto.support.features.login.model.RedirectUserToWebResponse
import com.peldeto.support.features.login.model.RegistrationRequest
import com.peldeto.support.features.login.model.SessionResponse
import com.peldeto.support.features.login.model.SocialSessionRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface SsoApi {
    @POST("authBackend/sendMagicLinkEmail")
    suspend fun sendEmailSession(@Header("x-api-key") crmApiKey: String, @Body body: EmailSessionRequest): String

    @POST("auth/token/google")
    suspend fun signInWithSocial(@Header("x-api-key") crmApiKey: String, @Body body: SocialSessionRequest): SessionResponse

    /**
     * Wrapped in Response, so a non-2xx status comes back to the caller to inspect instead of
     * Retrofit throwing an HttpException.
     */
    @POST("authBackend/validateMagicLink")
    suspend fun validatePinCodeSession(@Header("x-api-key") crmApiKey: String, @Body body: PinCodeSessionRequest): Response<SessionResponse>

    @POST("api/MyDevice/redirectUserToWeb")
    suspend fun redirectUserToWeb(@Header("Authorization") token: String, @Body body: RedirectUserToWebRequest): RedirectUserToWebResponse

    @POST("auth/refresh")
    suspend fun refreshSession(@Query("token") token: String, @Query("refreshToken") refreshToken: String): SessionResponse

    /**
     * Both registration calls hit the same path and body; this one decodes the reply as a
     * SessionResponse.
     */
    @POST("auth/registerWithCode")
    suspend fun registerWithCode(@Body body: RegistrationRequest): SessionResponse

    /**
     * Same request as registerWithCode, but the reply is read as a plain String, for callers that
     * want the server's message text.
     */
    @POST("auth/registerWithCode")
    suspend fun registerWithCodeMessage(@Body body: RegistrationRequest): String

    /**
     * The only PATCH here, and also wrapped in Response so failure statuses are returned, not
     * thrown.
     */
    @PATCH("authBackend/resendMagicLinkEmail")
    suspend fun resendPinCode(@Header("x-api-key") crmApiKey: String, @Body body: PinCodeResendRequest): Response<String>
}
