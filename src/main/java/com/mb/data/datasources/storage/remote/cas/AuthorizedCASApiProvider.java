/*
 * Keeps one lazily created shared provider, whose public CASApi field stays null until some caller
 * assigns it.
 */
package com.mb.data.datasources.storage.remote.cas;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AuthorizedCASApiProvider {

    public static final Lazy instance$delegate = LazyKt.lazy(AuthorizedCASApiProvider$Companion$instance$2.INSTANCE);

    public CASApi api;

    public AuthorizedCASApiProvider() {
    }
}
