package com.mb.data.datasources.storage.remote.cas

import converter.JsonConverterFactory
import java.util.concurrent.TimeUnit
import network.FamilyItemBinding
import okhttp3.OkHttpClient

internal object UnauthorizedProductCASApiProviderInstance : () -> UnauthorizedProductCASApiProvider {
    /**
     * Builds a fresh provider and client on every call; the URL and time values match the
     * authorized provider.
     */
    override fun invoke(): UnauthorizedProductCASApiProvider =
        UnauthorizedProductCASApiProvider().apply {
            api = FamilyItemBinding(24).apply {
                baseUrl(System.getProperty("product.url", "https://product.api.vendor.example/"))
                addConverterFactory(JsonConverterFactory.create())
                callFactory = OkHttpClient.Builder().apply {
                    a(30L, TimeUnit.SECONDS)
                    b(20L, TimeUnit.MINUTES)
                    c(20L, TimeUnit.MINUTES)
                    // Mode 4 adds the Basic Authorization header, then logs.
                    c.add(HeaderLoggingInterceptor(4))
                }.build()
            }.build()
                .create(UnauthorizedProductCASApi::class.java)
        }
}
