/*
 * Builds a provider whose api field is a Retrofit implementation of AuthorizedProductCASApi, with
 * Gson for bodies and an OkHttp client that sets JSON headers and logs. Each invoke call builds a
 * new provider, Retrofit and OkHttp client.
 */
package com.mb.data.datasources.storage.remote.cas

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object AuthorizedProductCASApiProviderInstance : () -> AuthorizedProductCASApiProvider {
    override fun invoke(): AuthorizedProductCASApiProvider =
        AuthorizedProductCASApiProvider().apply {
            api = Retrofit.Builder().apply {
                // The product.url system property overrides this default; Retrofit rejects a base
                // URL whose path does not end in a slash.
                baseUrl(System.getProperty("product.url", "https://product.api.vendor.example/"))
                addConverterFactory(GsonConverterFactory.create())
                client(OkHttpClient.Builder().apply {
                    connectTimeout(30L, TimeUnit.SECONDS)
                    readTimeout(20L, TimeUnit.MINUTES)
                    writeTimeout(20L, TimeUnit.MINUTES)
                    // Mode 1 logs each exchange without adding an Authorization header.
                    addInterceptor(HeaderLoggingInterceptor(1))
                }.build())
            }.build()
                .create(AuthorizedProductCASApi::class.java)
        }
}
