/*
 * Builds a Retrofit client for the policy server and exposes the policy endpoint interface created
 * from it. Init reads the casClient getter once, giving a fresh OkHttpClient with the timeouts and
 * the JSON header interceptor.
 */
package com.mb.data.datasources.storage.remote.cas

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The constructor is public, so callers can build separate instances next to the shared one.
 */
class CASPolicyAPIProvider {

    var policyApi: CASPolicyAPIDataSource

    init {
        val casRetrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("policy.url", "https://policy.grillvendor.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(casClient)
            .build()
        policyApi = casRetrofit.create(CASPolicyAPIDataSource::class.java)
    }

    private fun addCommonSettingsToHttpClient(okHttpClientBuilder: OkHttpClient.Builder) {
        // Connecting fails after 30 seconds, but an open request may wait up to 20 minutes on a
        // single read or write before it times out.
        okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(20, TimeUnit.MINUTES)
        okHttpClientBuilder.writeTimeout(20, TimeUnit.MINUTES)
    }

    private val casClient: OkHttpClient
        get() {
            val httpClientBuilder = OkHttpClient.Builder()
            addCommonSettingsToHttpClient(httpClientBuilder)
            httpClientBuilder.addInterceptor { chain ->
                chain.proceed(
                    chain.request()
                        .newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "application/json")
                        .build()
                )
            }
            return httpClientBuilder.build()
        }

    /**
     * By default, by lazy synchronizes, so concurrent first reads still build only one instance.
     */
    companion object {
        // Singleton instantiation
        val instance: CASPolicyAPIProvider by lazy { CASPolicyAPIProvider() }
    }


}
