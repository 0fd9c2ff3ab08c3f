package com.peldeto.support.features.community.network

import android.content.Context
import androidx.core.content.edit
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.community.model.VanillaLoginState
import com.peldeto.support.utils.Logger
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import java.io.IOException

class VanillaService(context: Context) {
    private val json =
        Json {
            isLenient = true
            ignoreUnknownKeys = true
        }

    /**
     * The URL is read from remote config on first use only, and Retrofit rejects a base URL that
     * doesn't end in "/".
     */
    private val crmService by lazy {
        val url =
            Firebase.remoteConfig[context.getString(R.string.crm_api_url)]
                .asString()
        Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(CrmApi::class.java)
    }

    private val vanillaService by lazy {
        val url =
            Firebase.remoteConfig[context.getString(R.string.vanilla_url)]
                .asString()

        // The state interceptor is attached only to this client, not to crmService.
        val httpClient =
            OkHttpClient.Builder()
                .addNetworkInterceptor(StateInterceptor(context))
                .build()

        Retrofit.Builder()
            .baseUrl(url)
            .client(httpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(VanillaApi::class.java)
    }

    // The state interceptor hands the login state back by throwing InterceptorException
    suspend fun getVanillaState(): VanillaLoginState {
        return try {
            // Expected never to return; reaching an /en_int/auth URL makes the interceptor throw.
            vanillaService.fetchState()
            Logger.debug("VanillaService", "Interceptor didn't catch a state value")
            Logger.debug("VanillaService", "Failed to retrieve Vanilla login state")
            // This throw is caught below, logged as an error and replaced by a new
            // IllegalStateException.
            throw IllegalStateException("Interceptor failed to return a state value!")
        } catch (e: Exception) {
            if (e is InterceptorException) {
                e.loginState
            } else if (e is CancellationException) {
                throw e
            } else {
                Logger.error("VanillaService", "Interceptor threw an unknown exception", e)
                throw IllegalStateException("Interceptor failed to return a state value!")
            }
        }
    }

    suspend fun getAuthorization(token: String): String {
        // The "Bearer " scheme is added here, so pass the raw token.
        return crmService.authorize("Bearer $token")
    }

    /**
     * Extends IOException so it passes through OkHttp's failure path to the awaiting coroutine.
     */
    private class InterceptorException(val loginState: VanillaLoginState) : IOException()

    private class StateInterceptor(private val context: Context) : Interceptor {
        @Suppress("ThrowsCount")
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            val url = request.url.toString()
            Logger.debug("Vanilla state interceptor url", url)

            // Branches are tested in order on substrings anywhere in the URL, query included; the
            // first match wins.
            return when {
                url.contains("/entry/signin") -> chain.proceed(request)
                url.contains("/entry/oauth2-redirect") -> {
                    val response = chain.proceed(request)

                    // Cookies set by the redirect response
                    val cookies = response.headers("Set-Cookie").toSet()

                    // Store them in shared prefs
                    context
                        .getSharedPreferences(COOKIE_STORE, Context.MODE_PRIVATE)
                        .edit {
                            // edit applies asynchronously, but later reads in this process see the
                            // new set.
                            putStringSet(COOKIES, cookies)
                        }
                    response
                }

                url.contains("/en_int/auth") -> {
                    // Abort the request and report the state with the stored cookies
                    val state = request.url.queryParameter("state") ?: ""
                    val cookies =
                        context
                            .getSharedPreferences(COOKIE_STORE, Context.MODE_PRIVATE)
                            .getStringSet(COOKIES, setOf())

                    // The auth request is never sent.
                    throw InterceptorException(
                        VanillaLoginState(
                            state,
                            cookies ?: setOf(),
                        ),
                    )
                }

                else -> chain.proceed(request)
            }
        }
    }

    companion object {
        /**
         * The writer and reader share these keys; renaming them loses already stored cookies.
         */
        private const val COOKIE_STORE = "CookieStore"
        private const val COOKIES = "cookies"
    }
}
