/*
 * Obtains two values for signing in to the Vanilla community: a login code from the CRM API,
 * requested with the caller's bearer token, and a login state captured by an interceptor during
 * the sign-in flow. Along that flow, StateInterceptor saves cookies from the oauth2-redirect
 * response. When it reaches the sso/spa URL, it reads them back with the state and throws
 * InterceptorException, which fetchLoginState unwraps from the failed result.
 */
package com.peldeto.support.features.community.network

import android.content.Context
import com.androidnetworking.common.Priority
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.utils.Logger
import okhttp3.b0
import okhttp3.f0
import okhttp3.y

class CommunityService(private val context: Context) {

    /**
     * Read once at construction; paths are appended directly, so each base URL must end with a
     * slash.
     */
    private val vanillaUrl = Firebase.remoteConfig[context.getString(R.string.vanilla_url)].asString()
    private val crmApiUrl = Firebase.remoteConfig[context.getString(R.string.crm_api_url)].asString()

    fun fetchVanillaLoginCode(bearerToken: String): String {
        Logger.log(TAG, "Retrieving Vanilla login code from ${crmApiUrl}api/Vanilla/createToken")

        val request = c.b.a.d("${crmApiUrl}api/Vanilla/createToken")
        request.t("Authorization", "Bearer $bearerToken")
        request.x(Priority.HIGH)
        val result = request.v().o()

        // Otherwise the error's code, body and detail are logged, and the error itself is thrown.
        if (result.e()) {
            return result.d().toString()
        }

        Logger.log(TAG, "Failed to retrieve Vanilla login code!")
        Logger.log(TAG, result.b().errorCode.toString())
        Logger.log(TAG, result.b().errorBody)
        Logger.log(TAG, result.b().errorDetail)
        throw result.b()
    }

    fun fetchLoginState(): VanillaLoginState {
        val clientBuilder = b0.b_2()
        clientBuilder.b(StateInterceptor(context))
        val client = clientBuilder.c()

        val request = c.b.a.b("${vanillaUrl}entry/signin")
        request.p("Target", "discussions")
        request.s(Priority.HIGH)
        request.r(client)
        val result = request.q().o()

        // Success means the sso/spa URL was never reached, so no state was captured.
        if (result.e()) {
            Logger.log(TAG, "Interceptor didn't catch a state value")
            Logger.log(TAG, "Failed to retrieve Vanilla login state")
            throw Exception()
        }

        // Any other failure cause ends as a plain Exception without a message.
        if (result.b().cause !is InterceptorException) {
            throw Exception()
        }

        return (result.b().cause as InterceptorException).loginState
    }

    private class StateInterceptor(private val context: Context) : y {

        override fun intercept(chain: y.a): f0 {
            val request = chain.b()
            val url = request.j().toString()

            Logger.logDebug("Vanilla state interceptor url", url)

            // URLs are matched by substring; sign-in and unmatched URLs pass through unchanged.
            return when {
                url.contains("/entry/signin") -> {
                    val signinResponse = chain.e(request)
                    signinResponse
                }
                url.contains("/entry/oauth2-redirect") -> {
                    val registerResponse = chain.e(request)
                    val headerCookies = registerResponse.p("Set-Cookie")
                    val cookies = headerCookies.toSet()
                    val prefs = context.getSharedPreferences("CookieStore", Context.MODE_PRIVATE)
                    val editor = prefs.edit()
                    editor.putStringSet("cookies", cookies)
                    // commit is synchronous, so the cookies are stored before the sso/spa branch
                    // reads them.
                    editor.commit()
                    registerResponse
                }
                url.contains("/en_int/sso/spa") -> {
                    val state = request.j().B("state")
                    val prefs = context.getSharedPreferences("CookieStore", Context.MODE_PRIVATE)
                    val cookies = prefs.getStringSet("cookies", setOf())
                    // The request is not passed on; a missing state becomes an empty string and
                    // missing cookies an empty set.
                    throw InterceptorException(VanillaLoginState(state ?: "", cookies ?: setOf()))
                }
                else -> {
                    chain.e(request)
                }
            }
        }
    }

    /**
     * Exists only to carry the login state out through the failed request.
     */
    private class InterceptorException(val loginState: VanillaLoginState) : RuntimeException("")

    data class VanillaLoginState(
        val state: String,
        val cookies: Set<String>,
    )

    companion object {
        private const val TAG = "CommunityService"
    }
}
