package com.mb.data.datasources.storage.remote.cas;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AuthorizedProductCASApiProvider {

    /**
     * Built once on first access, and every later read returns that instance.
     */
    public static final Lazy instance$delegate = LazyKt.lazy(AuthorizedProductCASApiProvider$Companion$instance$2.INSTANCE);

    /**
     * Null until assigned from outside; this class never sets it.
     */
    public CASApi api;

    public AuthorizedProductCASApiProvider() {
    }
}
