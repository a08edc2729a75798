/*
 * Declares Retrofit suspend endpoints for paired devices and their sessions and shadows, the user
 * account, recipes, brand catalogues, push tokens, token refresh and an analytics profile. Every
 * method takes the token as an explicit Authorization header argument, so each caller must supply
 * it. Results come back as Response<T>, which executeEndpoint and handleResponse turn into a body,
 * null or a CASError.
 */
package com.mb.data.datasources.storage.remote.cas

import com.mb.data.datasources.storage.remote.cas.models.auth.AnalyticsProfileDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.AuthTokenResponseDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO
import com.mb.data.datasources.storage.remote.cas.models.notifications.PushToken
import com.mb.data.datasources.storage.remote.cas.models.products.FamilyResponseDTO
import com.mb.data.datasources.storage.remote.cas.models.products.ProductResponseDTO
import com.mb.data.datasources.storage.remote.cas.models.products.SuggestedRecipesDTO
import com.mb.data.datasources.storage.remote.cas.models.sessions.SessionDTO

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CASApi : CASApi2 {

    /**
     * No leading slash, so this path and the other session paths resolve relative to the base
     * URL's path, while slash-prefixed paths such as the device ones resolve from the host root.
     */
    @GET("api/v1/paired-device/sessions")
    suspend fun getAllSessions(
        @Header("Authorization") idToken: String
    ): Response<List<SessionDTO>>

    @GET("api/v1/paired-device/{macAddress}/sessions/last")
    suspend fun getLastSession(
        @Path("macAddress") macAddress: String,
        @Header("Authorization") idToken: String
    ): Response<SessionDTO>

    /**
     * id is an Int that Retrofit writes as its decimal string, so 42 yields .../sessions/42.
     */
    @GET("api/v1/paired-device/{macAddress}/sessions/{id}")
    suspend fun getSession(
        @Path("macAddress") macAddress: String,
        @Path("id") id: Int,
        @Header("Authorization") idToken: String
    ): Response<SessionDTO>

    @GET("api/v1/paired-device/{macAddress}/sessions")
    suspend fun getSessions(
        @Path("macAddress") macAddress: String,
        @Header("Authorization") idToken: String
    ): Response<List<SessionDTO>>

    /**
     * @param ordering Device positions in the new order
     */
    @PUT("/api/v1/paired-device/position")
    suspend fun updateDevicePositions(
        @Body ordering: List<CASDevicePosition>,
        @Header("Authorization") idToken: String
    ): Response<Unit>


    @PUT("/api/v1/push-notification-token/{deviceId}")
    suspend fun updatePushNotificationToken(
        @Path("deviceId") deviceId: String,
        @Body pushToken: PushToken,
        @Header("Authorization") idToken: String
    ): Response<PushToken>

    @DELETE("/api/v1/user/me")
    suspend fun deleteUser(
        @Header("Authorization") idToken: String,
        @Query("exclude") services: String = ""
    ): Response<Unit>

    /**
     * The Kotlin parameter is named deviceId, but its value fills the {macAddress} segment, the
     * same slot the other device paths fill with macAddress.
     */
    @DELETE("/api/v1/paired-device/{macAddress}")
    suspend fun deleteDevice(
        @Path("macAddress") deviceId: String,
        @Header("Authorization") idToken: String
    ): Response<Unit>

    /**
     * idToken is nullable here, and in getProducts, getSuggestedRecipes and refreshToken; Retrofit
     * leaves out a header whose value is null, so these requests can go without Authorization.
     */
    @GET("brands/{brand}/families")
    suspend fun getFamilies(
        @Path("brand") brand: String,
        @Header("Authorization") idToken: String?
    ): Response<FamilyResponseDTO>

    @GET("brands/{brand}/products")
    suspend fun getProducts(
        @Path("brand") brand: String,
        @Header("Authorization") idToken: String?
    ): Response<ProductResponseDTO>

    /**
     * Sends the whole CASDevice as the body. Through handleResponse, a 204 reply yields null
     * rather than a device.
     */
    @PUT("/api/v1/paired-device/{macAddress}")
    suspend fun updateDevice(
        @Path("macAddress") macAddress: String,
        @Body device: CASDevice,
        @Header("Authorization") idToken: String
    ): Response<CASDevice>

    @GET("/api/v1/user/me")
    suspend fun getUser(
        @Header("Authorization") idToken: String
    ): Response<UserDTO>

    @PUT("/api/v1/user/me")
    suspend fun updateUser(
        @Body user: UserDTO,
        @Header("Authorization") idToken: String
    ): Response<UserDTO>

    @GET("/api/v1/paired-device/{macAddress}")
    suspend fun getDevice(
        @Path("macAddress") macAddress: String,
        @Header("Authorization") idToken: String,
    ): Response<CASDevice>

    @GET("/api/v1/paired-device")
    suspend fun getDevices(
        @Header("Authorization") idToken: String,
    ): Response<List<CASDevice>>

    /**
     * is_favorite is always sent as true or false, so no form of this call omits the filter.
     */
    @GET("/api/v1/recipe")
    suspend fun getRecipes(
        @Query("is_favorite") isFavorite: Boolean,
        @Header("Authorization") idToken: String
    ): Response<List<CASRecipe>>

    @GET("/api/v1/recipe/{recipeId}")
    suspend fun getRecipe(
        @Path("recipeId") recipeId: String,
        @Header("Authorization") idToken: String
    ): Response<CASRecipe>

    @PUT("/api/v1/recipe/{recipeId}")
    suspend fun updateRecipe(
        @Path("recipeId") recipeId: String,
        @Body recipe: CASRecipe,
        @Header("Authorization") idToken: String
    ): Response<CASRecipe>

    /**
     * The placeholder is mac_address, not macAddress; the annotation name is what has to match the
     * path. current fills the second segment, and thing_name goes in the query. The reply stays a
     * raw ResponseBody for the caller to parse and close.
     */
    @GET("/api/v1/paired-device/{mac_address}/shadows/{current}")
    suspend fun getDeviceShadow(
        @Path("mac_address") macAddress: String,
        @Path("current") current: String,
        @Query ("thing_name") thingName: String,
        @Header("Authorization") idToken: String
    ): Response<ResponseBody>

    @GET("/api/v1/recipe/suggestions")
    suspend fun getSuggestedRecipes(
        @Header("Authorization") idToken: String?
    ): Response<SuggestedRecipesDTO>

    /**
     * Sends the current token as the header and gets back the same AuthTokenResponseDTO type that
     * login returns.
     */
    @POST("/api/v1/auth/refresh")
    suspend fun refreshToken(
        @Header("Authorization")idToken: String?
    ): Response<AuthTokenResponseDTO>

    @PATCH("/api/v1/klaviyo/profiles/")
    suspend fun createAnalyticsProfile(
        @Header("Authorization") idToken: String,
        @Body profileDTO: AnalyticsProfileDTO,

    ): Response<ResponseBody>
}
