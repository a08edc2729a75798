/*
 * Declares a single Retrofit endpoint that POSTs an AttachPolicyRequestDTO and keeps the reply as
 * an unparsed OkHttp ResponseBody, which the caller must read or close.
 */
package com.mb.data.datasources.storage.remote.cas

import com.mb.data.datasources.storage.remote.cas.models.device.AttachPolicyRequestDTO

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AwsPolicyApi : CASApi2 {
    @POST("aws/policy")
    suspend fun attachPolicy(@Body policyCredentials: AttachPolicyRequestDTO): Response<ResponseBody>
}
