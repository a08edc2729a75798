package com.mb.data.datasources.storage.remote.recipes;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Simple interceptor to add API Key to each request
 */
public final class ApiKeyInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        // header() replaces any existing x-api-key; apiKey is read per request, so updates apply.
        return chain.proceed(chain.request().newBuilder().header("x-api-key", ApolloClientProvider.INSTANCE.getApiKey()).build());
    }
}
