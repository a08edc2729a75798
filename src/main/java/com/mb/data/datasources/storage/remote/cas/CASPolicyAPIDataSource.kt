/*
 * Declares the single Retrofit endpoint that posts a policy attach request to the policy server.
 */
package com.mb.data.datasources.storage.remote.cas

import com.mb.data.datasources.storage.remote.cas.models.device.AttachPolicyRequestDTO

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CASPolicyAPIDataSource : CASDataSource {
    @POST(ATTACH)
    suspend fun attachPolicy(
        @Body policyCredentials: AttachPolicyRequestDTO
    ): Response<ResponseBody>

    companion object {
        // With no leading slash, this path resolves under the base URL's own path.
        const val ATTACH = "aws/policy"
    }
}
