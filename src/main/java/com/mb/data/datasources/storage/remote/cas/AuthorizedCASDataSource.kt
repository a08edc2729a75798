/*
 * Declares Retrofit suspend endpoints for the signed-in user, paired devices and push tokens on
 * the CAS server. Every call takes the caller's Authorization value as a header and returns the
 * raw Retrofit Response, so status checks and body parsing stay with the caller.
 */
package com.mb.data.datasources.storage.remote.cas

import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO
import com.mb.data.datasources.storage.remote.cas.models.notifications.PushToken

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

interface AuthorizedCASDataSource: CASDataSource {

    /**
     * The token string is sent unchanged as the Authorization header, so it must already hold the
     * full header value.
     */
    @GET(USER_ME)
    suspend fun getUser(@Header("Authorization") token: String): Response<UserDTO>

    @PUT(USER_ME)
    suspend fun updateUser(@Body user: UserDTO, @Header("Authorization") token: String): Response<UserDTO>

    /**
     * With a Unit body, success is judged by the status code alone. A non-2xx status comes back
     * inside the Response rather than as an exception.
     */
    @DELETE(USER_ME)
    suspend fun deleteUser(@Header("Authorization") token: String): Response<Unit>

    @GET(PAIRED_DEVICE)
    suspend fun getDevices(@Header("Authorization") token: String): Response<List<CASDevice>>

    /**
     * Retrofit URL-encodes the macAddress value and puts it into the path.
     */
    @GET(PAIRED_DEVICE_BY_MAC_ADDRESS)
    suspend fun getDevice(@Path("macAddress") macAddress: String, @Header("Authorization") token: String): Response<CASDevice>

    @PUT(PAIRED_DEVICE_BY_MAC_ADDRESS)
    suspend fun createOrUpdateDevice(@Path("macAddress") macAddress: String, @Body device: CASDevice, @Header("Authorization") token: String): Response<CASDevice>

    @DELETE(PAIRED_DEVICE_BY_MAC_ADDRESS)
    suspend fun removeDevice(@Path("macAddress") macAddress: String, @Header("Authorization") token: String): Response<Unit>

    @PUT(FCM_PUSH_NOTIFICATION_TOKEN)
    suspend fun createOrUpdatePushToken(@Path("deviceId") deviceId: String, @Body pushToken: PushToken, @Header("Authorization") token: String): Response<PushToken>

    /**
     * A leading slash makes Retrofit resolve each path from the host root, dropping any path the
     * base URL has.
     */
    companion object {
        const val USER_ME = "/api/v1/user/me"
        const val PAIRED_DEVICE = "/api/v1/paired-device"
        const val PAIRED_DEVICE_BY_MAC_ADDRESS = "/api/v1/paired-device/{macAddress}"
        const val FCM_PUSH_NOTIFICATION_TOKEN = "/api/v1/push-notification-token/{deviceId}"
    }

}
