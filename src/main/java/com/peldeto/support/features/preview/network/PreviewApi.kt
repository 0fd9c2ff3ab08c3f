/*
 * Declares the Retrofit endpoints for a developer-preview program as suspend POST calls. Each call
 * takes the full Authorization header value. Three calls send a JSON body and decode a typed
 * reply. Deregister sends no body, so success means only that no exception was thrown.
 */
package com.peldeto.support.features.preview.network

import com.peldeto.support.features.preview.model.PreviewOTARequest
import com.peldeto.support.features.preview.model.PreviewOTAResponse
import com.peldeto.support.features.preview.model.PreviewRegisterRequest
import com.peldeto.support.features.preview.model.PreviewRegisterResponse
import com.peldeto.support.features.preview.model.PreviewSupportAppQuery
import com.peldeto.support.features.preview.model.PreviewSupportAppQueryResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The token parameter is placed into the header exactly as given, so callers must include any
 * scheme prefix themselves.
 */
interface PreviewApi {
    @POST("api/Program/developerPreview/OTA")
    suspend fun requestOta(
        @Body params: PreviewOTARequest,
        @Header("Authorization") token: String) : PreviewOTAResponse

    @POST("api/SupportAppProgram/supportAppProgram/query")
    suspend fun querySupportAppProgram(
        @Body params: PreviewSupportAppQuery,
        @Header("Authorization") token: String) : PreviewSupportAppQueryResponse

    @POST("api/Program/developerPreview/register")
    suspend fun registerDeveloperPreview(
        @Body params: PreviewRegisterRequest,
        @Header("Authorization") token: String): PreviewRegisterResponse

    @POST("api/Program/developerPreview/deregister")
    suspend fun deregisterDeveloperPreview(
        @Header("Authorization") token: String)
}
