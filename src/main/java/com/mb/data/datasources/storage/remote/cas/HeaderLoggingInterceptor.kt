/*
 * Sets JSON Content-Type and Accept headers on every outgoing request, then passes it down the
 * OkHttp chain. In the logging modes it records the request line, the network status and URL, and
 * the full body through LogRouter before returning the response.
 */
package com.mb.data.datasources.storage.remote.cas

import app.log.LogRouter
import okhttp3.Interceptor
import okhttp3.Response
import okio.ByteString.Companion.encodeUtf8

// Modes 0 and 1 log without credentials, mode 2 only sets the JSON headers,
// any other mode adds Basic authorization and logs.
class HeaderLoggingInterceptor(private val mode: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .apply {
                header("Content-Type", "application/json")
                header("Accept", "application/json")
            }.build()

        if (mode == 0 || mode == 1) {
            val response = chain.proceed(request)
            // peekBody buffers up to Long.MAX_VALUE bytes in memory, so the whole body can be
            // logged and the caller can still read the returned response.
            val body = response.peekBody(Long.MAX_VALUE).string()
            LogRouter.logWithDefaultType(
                "REQUEST_HEADER", "${request.method} ${request.url}"
            )
            // networkResponse is null when the response was served only from cache, so the code
            // and URL are logged as null.
            LogRouter.logWithDefaultType(
                "RESPONSE_HEADER", "${response.networkResponse?.code} ${response.networkResponse?.request?.url}"
            )
            LogRouter.logWithDefaultType(
                "RESPONSE_BODY", body
            )
            return response
        }

        if (mode == 2) {
            // Requests in this mode are neither given credentials nor logged.
            return chain.proceed(request)
        }

        // Client credentials sent as HTTP Basic authorization
        val tokenString = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET"
        // The id:secret pair is UTF-8 encoded and then base64 encoded, which is the form the HTTP
        // Basic scheme uses.
        val authString = "Basic ${tokenString.encodeUtf8().base64()}"
        val authorizationRequest = request.newBuilder().apply {
            // header() replaces any Authorization value already on the request rather than adding
            // a second one.
            header("Authorization", authString)
        }.build()

        val response = chain.proceed(authorizationRequest)
        val body = response.peekBody(Long.MAX_VALUE).string()
        LogRouter.logWithDefaultType(
            "REQUEST_HEADER", "${authorizationRequest.method} ${authorizationRequest.url}"
        )
        LogRouter.logWithDefaultType(
            "RESPONSE_HEADER", "${response.networkResponse?.code} ${response.networkResponse?.request?.url}"
        )
        LogRouter.logWithDefaultType(
            "RESPONSE_BODY", body
        )
        return response
    }

}
