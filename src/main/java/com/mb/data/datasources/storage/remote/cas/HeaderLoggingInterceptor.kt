package com.mb.data.datasources.storage.remote.cas

import http.InterceptorChain
import app.log.LogRouter
import okhttp3.Interceptor
import okhttp3.Response
import okio.ByteString

// Modes 0 and 1 log without credentials, mode 2 only sets the JSON headers,
// any other mode adds Basic authorization and logs.
class HeaderLoggingInterceptor(private val mode: Int) : Interceptor {
    override fun intercept(chain: InterceptorChain): Response {
        // The JSON headers are set before branching, so every mode sends them.
        val request = chain.request.g()
            .apply {
                header("Content-Type", "application/json")
                header("Accept", "application/json")
            }.build()

        // Logging runs only after proceed returns; if the call throws, nothing is logged.
        if (mode == 0 || mode == 1) {
            val response = chain.proceed(request)
            val body = response.d().i()
            LogRouter.logWithDefaultType(
                "REQUEST_HEADER", "${request.c} ${request.b}"
            )
            LogRouter.logWithDefaultType(
                "RESPONSE_HEADER", "${response.r?.code} ${response.r?.request?.b}"
            )
            LogRouter.logWithDefaultType(
                "RESPONSE_BODY", body
            )
            return response
        }

        // Mode 2 forwards the request without logging or credentials.
        if (mode == 2) {
            return chain.proceed(request)
        }

        // Client credentials sent as HTTP Basic authorization
        val tokenString = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET"
        val authString = "Basic ${ByteString(tokenString.toByteArray()).a()}"
        // Any mode other than 0, 1 or 2 reaches here, such as mode 4; this authorized copy is what
        // gets sent and logged.
        val authorizationRequest = request.g().apply {
            header("Authorization", authString)
        }.build()

        val response = chain.proceed(authorizationRequest)
        val body = response.d().i()
        LogRouter.logWithDefaultType(
            "REQUEST_HEADER", "${authorizationRequest.c} ${authorizationRequest.b}"
        )
        LogRouter.logWithDefaultType(
            "RESPONSE_HEADER", "${response.r?.code} ${response.r?.request?.b}"
        )
        LogRouter.logWithDefaultType(
            "RESPONSE_BODY", body
        )
        return response
    }

}
