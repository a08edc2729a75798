/*
 * Builds one Retrofit client for the CAS server and exposes two endpoint interfaces created from
 * it. Init reads the cASClient getter once, so api and authApi share one OkHttpClient, its
 * timeouts, its JSON header interceptor and one base URL.
 */
package com.mb.data.datasources.storage.remote.cas

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The private constructor leaves the lazy instance as the only way to obtain one.
 */
class AuthorizedCASApiProvider private constructor() {
    var api: CASApi
    /** Login, sign-up and password reset, which send no token. */
    val authApi: AuthApi

    init {
        // The cas.url system property overrides the default, and Retrofit rejects a base URL that
        // does not end in a slash.
        val casRetrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("cas.url", "https://cas.grillvendor.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(cASClient)
            .build()
        api = casRetrofit.create(CASApi::class.java)
        authApi = casRetrofit.create(AuthApi::class.java)
    }

    private fun addCommonSettingsToHttpClient(okHttpClientBuilder: OkHttpClient.Builder) {
        okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(20, TimeUnit.MINUTES)
        okHttpClientBuilder.writeTimeout(20, TimeUnit.MINUTES)
    }

    /**
     * This is a computed getter, so each read builds a separate OkHttpClient. Init reads it only
     * once.
     */
    private val cASClient: OkHttpClient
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

    companion object {
        // Singleton instantiation
        val instance: AuthorizedCASApiProvider by lazy { AuthorizedCASApiProvider() }
    }
}
