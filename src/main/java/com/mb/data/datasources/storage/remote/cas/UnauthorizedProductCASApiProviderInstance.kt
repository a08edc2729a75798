/*
 * Builds a provider whose api field is a Retrofit implementation of UnauthorizedProductCASApi. It
 * uses the same base URL lookup, Gson converter and timeouts as the authorized builder, and each
 * invoke call creates new instances.
 */
package com.mb.data.datasources.storage.remote.cas

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object UnauthorizedProductCASApiProviderInstance : () -> UnauthorizedProductCASApiProvider {
    override fun invoke(): UnauthorizedProductCASApiProvider =
        UnauthorizedProductCASApiProvider().apply {
            api = Retrofit.Builder().apply {
                baseUrl(System.getProperty("product.url", "https://product.api.vendor.example/"))
                addConverterFactory(GsonConverterFactory.create())
                client(OkHttpClient.Builder().apply {
                    connectTimeout(30L, TimeUnit.SECONDS)
                    // Reads and writes may run for up to 20 minutes, while connecting still fails
                    // after 30 seconds.
                    readTimeout(20L, TimeUnit.MINUTES)
                    writeTimeout(20L, TimeUnit.MINUTES)
                    // Mode 4 takes the interceptor branch that adds a Basic Authorization header
                    // and logs each exchange.
                    addInterceptor(HeaderLoggingInterceptor(4))
                }.build())
            }.build()
                .create(UnauthorizedProductCASApi::class.java)
        }
}
