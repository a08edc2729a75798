/*
 * Exposes one lazily created shared provider through a typed Lazy; its AuthorizedProductCASApi
 * field stays null until some caller assigns it.
 */
package com.mb.data.datasources.storage.remote.cas;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AuthorizedProductCASApiProvider {

    public static final Lazy<AuthorizedProductCASApiProvider> instance = LazyKt.lazy(AuthorizedProductCASApiProviderInstance.INSTANCE);

    public AuthorizedProductCASApi api;

    public AuthorizedProductCASApiProvider() {
    }
}
