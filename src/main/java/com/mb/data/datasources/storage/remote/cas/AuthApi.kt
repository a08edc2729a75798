/*
 * Declares Retrofit suspend endpoints for login, registration, password reset and brand lookup,
 * none of which send an Authorization header. Each returns the raw Response, so a non-2xx status
 * does not throw here; executeEndpoint and handleResponse map it to a body or a CASError.
 */
package com.mb.data.datasources.storage.remote.cas

import com.mb.data.datasources.storage.remote.cas.models.auth.AuthCredentialsDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.AuthTokenResponseDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.EmailCredentialsDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.SuccessResponseDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO
import com.mb.data.datasources.storage.remote.cas.models.products.BrandResponseDTO

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AuthApi : CASApi2 {
    @POST("/api/v1/auth/login")
    suspend fun login(@Body authCredentialsDTO: AuthCredentialsDTO): Response<AuthTokenResponseDTO>

    @POST("/api/v1/user")
    suspend fun registerUser(@Body user: UserDTO): Response<AuthTokenResponseDTO>

    /**
     * Unlike the other paths here, this one has no leading slash, so Retrofit resolves it relative
     * to the base URL's path rather than from the host root.
     */
    @GET("brands/{brand}")
    suspend fun getBrand(@Path("brand") brand: String): Response<BrandResponseDTO>

    @POST("/api/v1/auth/password-reset")
    suspend fun requestPasswordReset(@Body emailCredentials: EmailCredentialsDTO): Response<SuccessResponseDTO>
}
