/*
 * Retrofit interface for a single brand lookup, sent without an Authorization header.
 */
package com.mb.data.datasources.storage.remote.cas

import com.mb.data.datasources.storage.remote.cas.models.products.BrandResponseDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface UnauthorizedProductCASApi : CASApi2 {
    @GET("brands/{brand}")
    suspend fun getBrandResponse(@Path("brand") brand: String?): Response<BrandResponseDTO?>
}
