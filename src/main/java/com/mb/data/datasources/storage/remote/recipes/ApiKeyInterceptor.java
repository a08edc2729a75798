package com.mb.data.datasources.storage.remote.recipes;

import chain.InterceptorChain;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Simple interceptor to add API Key to each request
 */
public final class ApiKeyInterceptor implements Interceptor {

    @Override
    public final Response intercept(InterceptorChain chain) {
        // header() replaces any existing x-api-key; apiKey is read per request, so updates apply.
        return chain.proceed(chain.request.newBuilder().header("x-api-key", ApolloClientProvider.apiKey).build());
    }
}
