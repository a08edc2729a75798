/*
 * Builds one shared ApolloClient for the recipe GraphQL service the first time getApolloClient is
 * read. The init block reads apiKey from a string resource. It reads apiUrl from the recipes.url
 * system property, or from a string resource when that property is unset. The getter builds an
 * OkHttpClient with 10-second connect, read and write timeouts and two interceptors, then wraps it
 * in an ApolloClient aimed at apiUrl. Both clients are cached in private fields, and the
 * synchronized getter stops concurrent first calls from building them twice.
 */
package com.mb.data.datasources.storage.remote.recipes

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import com.google.android.gms.measurement.internal.AppContext
import com.mb.android.MasterbuiltApplication
import com.mb.domain.architecture.AppGlobals
import com.mb.android.R
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

@Suppress("unused")
object ApolloClientProvider {
    private var okHttpClient: OkHttpClient? = null

    val apiKey: String
    val apiUrl: String

    init {
        val application: MasterbuiltApplication = AppGlobals.application
        apiKey =
                AppContext.context().getString(R.string.recipe_key)
        apiUrl =
                System.getProperty("recipes.url") ?: AppContext.context().getString(R.string.recipe_api_url)
    }

    private var apolloClient: ApolloClient? = null

    val getApolloClient: ApolloClient
        @Synchronized get() {
            if (okHttpClient == null) {
                val okBuilder = OkHttpClient.Builder()
                okBuilder.connectTimeout(10000, TimeUnit.MILLISECONDS)
                okBuilder.readTimeout(10000, TimeUnit.MILLISECONDS)
                okBuilder.writeTimeout(10000, TimeUnit.MILLISECONDS)
                val httpLoggingInterceptor =
                        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
                // OkHttp runs application interceptors in the order added, so the logger sees the
                // request before ApiKeyInterceptor runs.
                okBuilder.addInterceptor(httpLoggingInterceptor)
                okBuilder.addInterceptor(ApiKeyInterceptor())
                okHttpClient = okBuilder.build()
            }

            // The !! below holds because okHttpClient was set under the same lock just above.
            if (apolloClient == null) {
                apolloClient =
                        ApolloClient.Builder()
                                .serverUrl(apiUrl)
                                .okHttpClient(okHttpClient!!)
                                .build()
            }

            return apolloClient!!
        }
}
