package com.mb.data.datasources.storage.remote.cas

import converter.JsonConverterFactory
import java.util.concurrent.TimeUnit
import network.FamilyItemBinding
import okhttp3.OkHttpClient

internal object AuthorizedProductCASApiProviderInstance : () -> AuthorizedProductCASApiProvider {
    /**
     * Each call builds a new provider with its own client; nothing is cached between calls.
     */
    override fun invoke(): AuthorizedProductCASApiProvider =
        AuthorizedProductCASApiProvider().apply {
            api = FamilyItemBinding(24).apply {
                baseUrl(System.getProperty("product.url", "https://product.api.vendor.example/"))
                addConverterFactory(JsonConverterFactory.create())
                callFactory = OkHttpClient.Builder().apply {
                    a(30L, TimeUnit.SECONDS)
                    b(20L, TimeUnit.MINUTES)
                    c(20L, TimeUnit.MINUTES)
                    // Mode 1 logs the request and response but adds no Authorization header.
                    c.add(HeaderLoggingInterceptor(1))
                }.build()
            }.build()
                .create(AuthorizedProductCASApi::class.java)
        }
}
