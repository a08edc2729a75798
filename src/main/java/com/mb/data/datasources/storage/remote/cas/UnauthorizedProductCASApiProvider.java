/*
 * Exposes one lazily created shared provider through a typed Lazy, built by the given initializer;
 * its UnauthorizedProductCASApi field stays null until some caller assigns it.
 */
package com.mb.data.datasources.storage.remote.cas;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UnauthorizedProductCASApiProvider {

    public static final Lazy<UnauthorizedProductCASApiProvider> instance = LazyKt.lazy(UnauthorizedProductCASApiProviderInstance.INSTANCE);

    public UnauthorizedProductCASApi api;

    public UnauthorizedProductCASApiProvider() {
    }
}
