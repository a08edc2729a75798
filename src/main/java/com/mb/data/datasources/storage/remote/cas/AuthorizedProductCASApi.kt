/*
 * Retrofit interface for a brand's product families, fetched with a token in the request.
 */
package com.mb.data.datasources.storage.remote.cas

import com.mb.data.datasources.storage.remote.cas.models.products.FamilyResponseDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface AuthorizedProductCASApi : CASApi2 {
    /**
     * The token string is sent as the whole Authorization header value.
     */
    @GET("brands/{brand}/families")
    suspend fun getFamiliesResponse(
        @Path("brand") brand: String?,
        @Header("Authorization") token: String
    ): Response<FamilyResponseDTO?>
}
